// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClientOption. AMapLocationClient reads
// isOnceLocation, interval, isGpsFirst and isNeedAddress; the others tune AMap's own positioning (network,
// Wi-Fi, sensors, cache, language), which the stand-in does not have, so they are kept but have no effect.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy }
    enum class AMapLocationProtocol { HTTP }
    enum class GeoLanguage { DEFAULT }

    var locationMode = AMapLocationMode.Hight_Accuracy
    var isGpsFirst = false
    var httpTimeOut = 30000L
    var interval = 2000L
    var isNeedAddress = true
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isSensorEnable = false
    var isWifiScan = true
    var isLocationCacheEnable = true
    var geoLanguage = GeoLanguage.DEFAULT

    companion object {
        @JvmStatic
        fun setLocationProtocol(protocol: AMapLocationProtocol) {
        }
    }
}
