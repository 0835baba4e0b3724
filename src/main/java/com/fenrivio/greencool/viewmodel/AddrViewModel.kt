/*
 * Runs an address-picking screen on the shared commonAdapter. Creation starts locating, and each
 * fix triggers a nearby POI search whose results, headed by the located place, fill the list.
 * Typing fetches input tips for the current city, and picking a tip runs a keyword POI search that
 * replaces the list. Taps go out through onItemClick. confirmSelect reverse-geocodes the first
 * selected item and emits the result through selectResult. currentLocate is the fallback location
 * for keyword searches, so a search that runs before any fix passes a null city.
 */
package com.fenrivio.greencool.viewmodel

import android.app.Application
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.github.tellebex.utils.ext.globalContext
import com.fenrivio.greencool.adapter.itembinder.AddrItemBinder
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.amap.MapViewHelper
import com.fenrivio.greencool.amap.MyGeoSearchListener
import com.fenrivio.greencool.amap.MyPoiSearchListener
import com.fenrivio.greencool.amap.PoiSearcher
import com.fenrivio.greencool.amap.convert
import com.fenrivio.greencool.base.BaseViewModel
import com.fenrivio.greencool.base.SingleLiveEvent
import com.fenrivio.greencool.bean.LocationItem
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.ext.getCity
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.startLocate
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * The constructor registers a LocationItem binder on commonAdapter and starts locating. Every list
 * item must be a LocationItem, or confirmSelect's cast fails.
 */
class AddrViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Holds the latest located position; doPoiSearch reads its value when no location is passed
     * in.
     */
    val currentLocate = SingleLiveEvent<LocationInfo>()
    /**
     * Emits the reverse-geocoded address from geoSearch, which is null when the geocoder returns
     * no result.
     */
    val selectResult = SingleLiveEvent<NewAddrModel>()
    val onItemClick = SingleLiveEvent<LocationItem>()

    /**
     * Each location fix first replaces the list through neighborSearch and then updates
     * currentLocate; neighborSearch uses the passed info directly, so this order does not matter
     * to it.
     */
    init {
        commonAdapter.addItemBinder(LocationItem::class.java, AddrItemBinder {
            onItemClick.value = it
        })
        startLocate(false, true) {
            neighborSearch(it)
            currentLocate.value = it
        }
    }

    /**
     * Every non-empty text change sends a new input-tips request for getCity(); clearing the field
     * sends nothing, so the previous suggestions stay attached.
     */
    fun observeTextChange(context: Context, target: AutoCompleteTextView) {
        addSubscribe(RxTextView.textChanges(target)
                .filter {
                    it.isNotEmpty()
                }
                .subscribe {
                    PoiSearcher.inputSuggestions(context, it.toString(), getCity(), object : Inputtips.InputtipsListener {
                        override fun onGetInputtips(result: MutableList<Tip>, code: Int) {
                            showSuggestionResult(context, target, result)
                        }
                    })
                })
    }

    /**
     * Each tip response builds a fresh adapter of tip names and replaces both the adapter and the
     * click listener. Picking an entry makes AutoCompleteTextView write that name into the field
     * first, so the trimmed field text is the chosen tip's name.
     */
    private fun showSuggestionResult(context: Context, target: AutoCompleteTextView, result: List<Tip>) {
        val list = result.map { it.name }
        val adapter = ArrayAdapter(context.applicationContext, android.R.layout.simple_dropdown_item_1line, list)
        target.setAdapter(adapter)
        target.setOnItemClickListener { _, _, _, _ ->
            doPoiSearch(target.text.toString().trim())
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * An explicit locate wins over currentLocate; if both are null, the search runs with a null
     * city. On code 1000 the list is fully replaced with no item preselected, so confirmSelect
     * shows its toast until one is selected. Any other code is only logged.
     */
    fun doPoiSearch(keyword: String, locate: LocationInfo? = null) {
        val location = (locate ?: currentLocate.value)
        PoiSearcher.poiSearch(getApplication(), keyword, location?.city, object : MyPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rcode: Int) {
                if (rcode == 1000) {
                    result?.pois?.let { pois ->
                        val list = pois.map {
                            // The second line is the province, city, area name and snippet joined
                            // with no separator, so "A", "B", "C" and "D" give "ABCD".
                            LocationItem(it.title, it.provinceName + it.cityName + it.adName + it.snippet, point = it.latLonPoint, poiItem = it)
                        }
                        commonAdapter.setList(list.toMutableList())
                    }
                } else {
                    MapViewHelper.log("error,code=$rcode")
                }
            }
        })
    }

    /**
     * Searches around info.latlng and shows the same item layout as doPoiSearch, but the located
     * place is put at the top.
     */
    fun neighborSearch(info: LocationInfo) {
        PoiSearcher.neighborSearch(getApplication(), info.latlng, object : MyPoiSearchListener {
            override fun onPoiSearched(poiResult: PoiResult?, rcode: Int) {
                if (rcode == 1000) {
                    poiResult?.pois?.let { pois ->
                        val list = pois.map {
                            LocationItem(it.title, it.provinceName + it.cityName + it.adName + it.snippet, point = it.latLonPoint, poiItem = it)
                        }
                        // the current location goes first, preselected
                        list.toMutableList().apply {
                            // A null poiName or addr becomes an empty string; this is the only
                            // item that carries the LocationInfo, and its point is converted from
                            // latlng.
                            add(0, LocationItem(info.poiName ?: "", info.addr ?: "", selected = true, info = info, point = info.latlng?.convert()))
                        }.run {
                            commonAdapter.setList(this)
                        }
                    }
                } else {
                    MapViewHelper.log("error,code=$rcode")
                }
            }
        })
    }

    /**
     * Reverse-geocodes the item's point. When a result arrives, the converted model's address is
     * replaced with the item's list text, so the emitted address matches what the user picked.
     */
    private fun geoSearch(item: LocationItem) {
        val point = item.point
        PoiSearcher.geoSearch(getApplication(), point, object : MyGeoSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                // With a null result, convert and the assignment are skipped, and null is emitted.
                result?.convert().apply {
                    this?.address = item.addr
                }.run {
                    selectResult.value = this
                }
            }
        })
    }

    /**
     * Takes the first selected item in list order. geoSearch returns Unit, which is never null, so
     * the toast branch runs only when nothing is selected.
     */
    fun confirmSelect() {
        commonAdapter.data.filter {
            it as LocationItem
            it.selected
        }.firstOrNull()
                ?.let {
                    geoSearch(it as LocationItem)
                } ?: kotlin.run {
            globalContext?.shortToast("请选择地址")
        }
    }
}
