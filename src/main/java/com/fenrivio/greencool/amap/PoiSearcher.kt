/*
 * Starts AMap searches by keyword, by nearby area, by id, by reverse geocoding and by input tips,
 * building a fresh query and search object on each call. Every request is asynchronous: the given
 * listener receives the result later, and this object returns and keeps nothing.
 */
package com.fenrivio.greencool.amap

import android.content.Context
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiSearch

object PoiSearcher {
    /**
     * The empty type string and cityLimit true keep keyword results inside the given city.
     */
    private fun newQuery(keyword: String?, city: String?): PoiSearch.Query {
        return PoiSearch.Query(keyword, "", city).apply {
            this.pageSize = 30// 设置每页最多返回多少条poiitem
            this.pageNum = 1// 设置查第一页
            this.cityLimit = true
        }
    }

    private fun newPoiSearch(context: Context, keyword: String?, city: String?): PoiSearch {
        return PoiSearch(context, newQuery(keyword, city))
    }

    fun poiSearch(context: Context, keyword: String?, city: String?, listener: MyPoiSearchListener) {
        newPoiSearch(context, keyword, city).run {
            setOnPoiSearchListener(listener)
            searchPOIAsyn()
        }
    }

    /**
     * A null point starts no search, and the listener is never called. Otherwise results come from
     * a 10000-metre circle around the point, filtered by the fixed type code, with extensions set
     * to all.
     */
    fun neighborSearch(context: Context, latlng: LatLng?, listener: MyPoiSearchListener) {
        latlng?.let { lp ->
            PoiSearch(context,
                    PoiSearch.Query(null, "120300", "").apply {
                        this.pageSize = 30// 设置每页最多返回多少条poiitem
                        this.pageNum = 1// 设置查第一页
                        this.cityLimit = true
                        this.extensions = "all"
                    }
            ).run {
                setOnPoiSearchListener(listener)
                bound = PoiSearch.SearchBound(LatLonPoint(lp.latitude, lp.longitude), 10000)
                searchPOIAsyn()
            }
        }
    }

    /**
     * Passes a null query because only the id is searched.
     */
    fun queryPoiById(context: Context, poiId: String?, listener: MyPoiSearchListener) {
        val search = PoiSearch(context, null)
        search.setOnPoiSearchListener(listener)
        search.searchPOIIdAsyn(poiId)
    }

    /**
     * Reverse-geocodes within a 200-metre radius using AMap coordinates, and extensions all
     * requests the fuller result.
     */
    fun geoSearch(context: Context, latlng: LatLonPoint?, listener: MyGeoSearchListener) {
        GeocodeSearch(context).run {
            setOnGeocodeSearchListener(listener)
            getFromLocationAsyn(
                    RegeocodeQuery(latlng, 200.0F, GeocodeSearch.AMAP).also {
                        it.extensions = "all"
                    })
        }
    }

    fun inputSuggestions(context: Context, keyword: String?, city: String?,
                         listener: Inputtips.InputtipsListener) {
        val query = InputtipsQuery(keyword, city).apply {
            cityLimit = true
        }
        Inputtips(context, query).run {
            setInputtipsListener(object : Inputtips.InputtipsListener {
                override fun onGetInputtips(tips: MutableList<Tip>?, code: Int) {
                    // Only code 1000 reaches the caller; any other code is dropped, so the
                    // listener hears nothing on failure.
                    if (code == 1000) {
                        listener.onGetInputtips(tips, code)
                    }
                }
            })
            requestInputtipsAsyn()
        }
    }
}
