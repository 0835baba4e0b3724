// Stand-in for AMap location SDK's com.amap.api.location.AMapLocation: a device position (android.location.Location)
// with the result code and the address parts that AMapLocationClient fills in.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location) : Location(location) {
    /** 0 on success, otherwise the SDK's error code (12 no permission, 13 no position). */
    var errorCode = 0
    var errorInfo: String? = null
    var address: String? = null
    var country: String? = null
    var poiName: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var street: String? = null
    var cityCode: String? = null
    var adCode: String? = null
}
