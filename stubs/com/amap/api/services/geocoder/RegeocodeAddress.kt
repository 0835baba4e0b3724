// Stand-in for AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress.
package com.amap.api.services.geocoder

class RegeocodeAddress(val district: String, val formatAddress: String, val adCode: String)
