// Stand-in for AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery: a point to reverse-geocode.
package com.amap.api.services.geocoder

import com.amap.api.services.core.LatLonPoint

class RegeocodeQuery(val point: LatLonPoint?, val radius: Float, val latLonType: String) {
    /** "all" asks AMap for nearby places too; the address here always names the nearest place within radius. */
    var extensions: String? = null
    var mode: String? = null
}
