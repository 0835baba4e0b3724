/*
 * Keeps one process-wide record of the user's location, held in memory and also cached on disk for
 * three days. saveLocatedInfo writes to the cache, pushes the value to the shared view model and
 * then sets the observed field. Setting that field notifies city-change listeners. The read
 * properties use the in-memory value and fall back to the disk cache, copying a cached hit back
 * into memory.
 */
package com.fenrivio.greencool.utils

import com.amap.api.maps2d.model.LatLng
import com.github.tellebex.utils.ext.globalContext
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.ext.catlog
import com.fenrivio.greencool.ext.shareViewModel
import kotlin.properties.Delegates

class LocationRepository private constructor() {

    companion object {
        /**
         * SingleTonHolder is initialised on its first access, so the single instance is created
         * lazily and the JVM class-initialisation rules guard its creation.
         */
        val instance: LocationRepository
            get() = SingleTonHolder._INSTANCE

        /**
         * 缓存地址信息
         */
        fun getCacheParam(info: LocationInfo) = arrayOf("isSet" to 1, "province" to info.province, "city" to info.city, "district" to info.district, "code" to info.adCode)

    }

    private object SingleTonHolder {
        val _INSTANCE = LocationRepository()
        const val KEY_LOCATE_INFO = "LK_KEY_LOCATE_INFO"
        /**
         * 3 * 24 * 60 * 60 = 259200, which is three days counted in seconds; it is passed to
         * ACache as the entry's save time.
         */
        const val SAVE_TIME = 3 * 24 * 60 * 60
    }

    /**
     * The observable fires on every assignment, including a reassignment of an equal value, so
     * every write to this field calls notifyCityChange.
     */
    private var locatedInfo: LocationInfo? by Delegates.observable(null) { _, oldInfo, newInfo ->
        catlog(this, "[LocationRepository],located info,old=${oldInfo?.addr},new=${newInfo?.addr}")
        notifyCityChange(newInfo)
    }

    /**
     * While this is null, notifyCityChange does nothing.
     */
    private var mCityChangeListeners: MutableList<(info: LocationInfo) -> Unit>? = null

    private fun notifyCityChange(info: LocationInfo?) {
        // A null location is replaced by a default LocationInfo built from fixed values, so
        // listeners never receive null.
        mCityChangeListeners?.forEach { it.invoke(info ?: LocationInfo("请选择", "-1")) }
    }

    /**
     * 缓存地址信息
     */
    fun saveLocatedInfo(info: LocationInfo) {

        // Skips the disk write, the view-model update and the listener notification when an equal
        // info (by equals) is already held.
        if (locatedInfo == info) return
        ACache.get(globalContext).put(SingleTonHolder.KEY_LOCATE_INFO, info, SingleTonHolder.SAVE_TIME)

        shareViewModel.locationInfo.value = info
        locatedInfo = info
    }

    /**
     * 从缓存获取地址信息
     */
    private fun getLocateInfo(): LocationInfo? {
        val cached = ACache.get(globalContext)
                .getAsObject(SingleTonHolder.KEY_LOCATE_INFO) as? LocationInfo
        // A cache hit is stored into locatedInfo, which triggers the observer, so the first cold
        // read also notifies listeners.
        return locatedInfo ?: cached?.apply {
            locatedInfo = this
        }
    }


    /**
     * 获取地址信息
     */
    val info
        get() = locatedInfo ?: getLocateInfo()
    /**
     * 地址信息
     */
    val addr
        get() = info?.addr

    /**
     * 获取城市
     */
    val city
        get() = info?.city
    /**
     * 获取县/市
     */
    val district
        get() = info?.district
    /**
     * 获取县/市代码
     */
    val districtCode
        get() = info?.adCode
    /**
     * 获取经纬度
     */
    val latlng: LatLng?
        get() = info?.latlng

    /**
     * 地址code
     */
    val cityCode
        get() = info?.cityCode

}
