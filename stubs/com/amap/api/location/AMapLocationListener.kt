// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationListener (the SDK is not served here).
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
