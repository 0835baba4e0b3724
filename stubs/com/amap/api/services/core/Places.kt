// Stand-in data for AMap's search web service (com.amap.api.services), which can't be reached here: the places
// listed in places.txt beside this file, searched by keyword, type, city and distance.
package com.amap.api.services.core

import com.amap.api.location.Districts

object Places {

    private class Place(val type: String, val item: PoiItem)

    private val all: List<Place> by lazy {
        Places::class.java.getResourceAsStream("places.txt")!!.bufferedReader().readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { line ->
                    val f = line.split("\t")
                    val d = Districts.byAdCode(f[2])!!
                    Place(f[1], PoiItem(f[0], LatLonPoint(f[3].toDouble(), f[4].toDouble()), f[5], f[6], d.adCode, d.province, d.city, d.name))
                }
    }

    fun byId(poiId: String?): PoiItem? = all.firstOrNull { it.item.poiId == poiId }?.item

    /**
     * Places whose name or address holds the keyword, whose type code falls under type (AMap codes: "120300"
     * takes every "1203xx"), in the city (a name such as "深圳市" or a city code such as "0755") and within
     * radius metres of center; the nearest first when there is a center. Null or empty filters take every place.
     */
    @JvmStatic
    fun search(keyword: String?, type: String?, city: String?, center: LatLonPoint?, radius: Int): List<PoiItem> {
        val typePrefix = type.orEmpty().replace(Regex("(00)+$"), "")
        return all.filter { place ->
            val poi = place.item
            (keyword.isNullOrEmpty() || poi.title.contains(keyword) || poi.snippet.contains(keyword)) &&
                    place.type.startsWith(typePrefix) &&
                    (city.isNullOrEmpty() || poi.cityName.startsWith(city) || Districts.byAdCode(poi.adCode)!!.cityCode == city) &&
                    (center == null || distance(center, poi) <= radius)
        }.map { it.item }.sortedBy { if (center == null) 0f else distance(center, it) }
    }

    private fun distance(center: LatLonPoint, poi: PoiItem) =
            Districts.distance(center.latitude, center.longitude, poi.latLonPoint.latitude, poi.latLonPoint.longitude)
}
