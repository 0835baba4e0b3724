/*
 * Converts between the map SDK's LatLng and the search SDK's LatLonPoint, maps reverse-geocode
 * results onto NewAddrModel and gives LatLng a minus operator for straight-line distance.
 */
package com.fenrivio.greencool.amap

import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.RegeocodeResult
import com.fenrivio.greencool.bean.NewAddrModel

fun LatLonPoint.convert() = LatLng(this.latitude, this.longitude)

fun LatLng.convert() = LatLonPoint(this.latitude, this.longitude)

/**
 * Each field stays null when the address or the query point is missing, because nothing here
 * supplies a default.
 */
fun RegeocodeResult.convert(): NewAddrModel {
    val area: String? = regeocodeAddress?.district
    val addr: String? = regeocodeAddress?.formatAddress
    val adCode: String? = regeocodeAddress?.adCode
    val lat: Double? = regeocodeQuery?.point?.latitude
    val lng: Double? = regeocodeQuery?.point?.longitude
    return NewAddrModel(address = area, detaile = addr, code = adCode, latitude = lat, longitude = lng)
}

// 两点间直线距离（米）
operator fun LatLng?.minus(other: LatLng): Int {
    // Fractional metres are truncated, so a distance of 12.9 m yields 12.
    return AMapUtils.calculateLineDistance(this, other).toInt()
}
