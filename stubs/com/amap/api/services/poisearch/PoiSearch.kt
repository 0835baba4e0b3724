// Stand-in for AMap search SDK's com.amap.api.services.poisearch.PoiSearch. AMap's search web service can't be
// reached here: it answers from the places in places.txt (see Places), on the main looper, with code 1000.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.Places

class PoiSearch(context: Context, private val query: Query?) {

    class Query(val keyword: String?, val type: String?, val city: String?) {
        var pageSize = 20
        /** 1 is the first page. */
        var pageNum = 1
        /** Only places in the city; without it the city is not a filter. */
        var cityLimit = false
        /** "all" asks AMap for more details of each place; the places here have no more. */
        var extensions: String? = null
    }

    /** Only places within range metres of center. */
    class SearchBound(val center: LatLonPoint, val range: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, code: Int)
        fun onPoiItemSearched(item: PoiItem?, code: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnPoiSearchListener? = null
    var bound: SearchBound? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    fun searchPOIAsyn() {
        val query = query!!
        val bound = bound
        val found = Places.search(query.keyword, query.type, if (query.cityLimit) query.city else null,
                bound?.center, bound?.range ?: 0)
        val page = found.drop((query.pageNum - 1) * query.pageSize).take(query.pageSize)
        handler.post { listener?.onPoiSearched(PoiResult(ArrayList(page)), 1000) }
    }

    /** An unknown id answers 1901, AMap's code for an invalid parameter. */
    fun searchPOIIdAsyn(poiId: String?) {
        val item = Places.byId(poiId)
        handler.post { listener?.onPoiItemSearched(item, if (item != null) 1000 else 1901) }
    }
}
