/*
 * Supplies empty defaults for both POI search callbacks, letting callers override just the one
 * they use.
 */
package com.fenrivio.greencool.amap

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

interface MyPoiSearchListener : PoiSearch.OnPoiSearchListener {
    override fun onPoiSearched(poiResult: PoiResult?, code: Int) {
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {
    }
}
