// Stand-in for AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult.
package com.amap.api.services.geocoder

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress)
