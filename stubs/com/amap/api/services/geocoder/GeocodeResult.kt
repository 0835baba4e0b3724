// Stand-in for AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (forward geocoding, which the app
// never asks for; it appears only in OnGeocodeSearchListener).
package com.amap.api.services.geocoder

class GeocodeResult
