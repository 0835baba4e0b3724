// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClient. AMap's positioning service can't
// be had here: the client reports the device's last known position from Android's LocationManager (GPS or
// network provider), with the province, city and district of the nearest district in districts.txt.
// Results arrive on the main looper: once, or every option.interval ms until stopLocation.
package com.amap.api.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

class AMapLocationClient(private val context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null

    private val report = object : Runnable {
        override fun run() {
            listener?.onLocationChanged(locate())
            if (!option.isOnceLocation) handler.postDelayed(this, option.interval)
        }
    }

    fun setLocationOption(option: AMapLocationClientOption?) {
        option?.let { this.option = it }
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        handler.removeCallbacks(report)
        handler.post(report)
    }

    fun stopLocation() {
        handler.removeCallbacks(report)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun locate(): AMapLocation {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        val fix = try {
            (if (option.isGpsFirst) providers else providers.reversed()).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        } catch (e: SecurityException) {
            return AMapLocation(Location("lbs")).apply { errorCode = 12; errorInfo = "缺少定位权限" }
        } ?: return AMapLocation(Location("lbs")).apply {
            errorCode = 13
            errorInfo = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用"
        }
        return AMapLocation(fix).apply {
            if (option.isNeedAddress) {
                val nearest = Districts.nearest(latitude, longitude)
                country = "中国"
                province = nearest.province
                city = nearest.city
                district = nearest.name
                cityCode = nearest.cityCode
                adCode = nearest.adCode
                address = nearest.province + nearest.city + nearest.name
            }
        }
    }
}
