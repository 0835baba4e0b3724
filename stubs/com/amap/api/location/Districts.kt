// Stand-in data for the AMap location and search SDKs (com.amap.api.location / com.amap.api.services):
// the districts listed in districts.txt beside this file, in place of AMap's online district lookup.
package com.amap.api.location

import android.location.Location

object Districts {

    class District(val adCode: String, val cityCode: String, val province: String, val city: String,
                   val name: String, val latitude: Double, val longitude: Double)

    private val all: List<District> by lazy {
        Districts::class.java.getResourceAsStream("districts.txt")!!.bufferedReader().readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split("\t").let { f -> District(f[0], f[1], f[2], f[3], f[4], f[5].toDouble(), f[6].toDouble()) } }
    }

    fun byAdCode(adCode: String): District? = all.firstOrNull { it.adCode == adCode }

    /** The district whose centre is nearest to the point. */
    fun nearest(latitude: Double, longitude: Double): District = all.minByOrNull { distance(latitude, longitude, it.latitude, it.longitude) }!!

    /** Metres between two points. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        return result[0]
    }
}
