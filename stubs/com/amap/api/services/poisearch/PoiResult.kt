// Stand-in for AMap search SDK's com.amap.api.services.poisearch.PoiResult: one page of a PoiSearch.
package com.amap.api.services.poisearch

import com.amap.api.services.core.PoiItem

class PoiResult(val pois: ArrayList<PoiItem>)
