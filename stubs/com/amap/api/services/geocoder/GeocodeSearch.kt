// Stand-in for AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch. AMap's geocoding web service can't
// be reached here: a point is answered, on the main looper, with the nearest district of districts.txt and an
// address of province, city, district and the nearest place of places.txt within the query's radius.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.location.Districts
import com.amap.api.services.core.Places

class GeocodeSearch(context: Context) {

    companion object {
        /** Coordinates in AMap's own system (GCJ-02). */
        const val AMAP = "autonavi"
    }

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, code: Int)
        fun onGeocodeSearched(result: GeocodeResult?, code: Int)
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    /** Without a point the answer is null with 1901, AMap's code for an invalid parameter. */
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        val result = query.point?.let { point ->
            val d = Districts.nearest(point.latitude, point.longitude)
            val place = Places.search(null, null, null, point, query.radius.toInt()).firstOrNull()
            RegeocodeResult(query, RegeocodeAddress(d.name, d.province + d.city + d.name + (place?.let { it.snippet + it.title } ?: ""), d.adCode))
        }
        Handler(Looper.getMainLooper()).post { listener?.onRegeocodeSearched(result, if (result != null) 1000 else 1901) }
    }
}
