/*
 * Gives both geocoder callbacks empty default bodies, so a listener object overrides only the
 * result it handles.
 */
package com.fenrivio.greencool.amap

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

interface MyGeoSearchListener : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, code: Int) {
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, code: Int) {
    }
}
