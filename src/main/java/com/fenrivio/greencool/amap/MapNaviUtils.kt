/*
 * Hands a driving route to an installed map app by opening that app's URI scheme with the start
 * and end coordinates and names. When the app is missing, a short toast is shown and nothing
 * opens.
 */
package com.fenrivio.greencool.amap

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.utils.SMSUtils

/**
 * Driving directions from the start to the end point in the Baidu or AMap app, when installed.
 */
object MapNaviUtils {

    fun openBaiDuNavi(context: Context, sLat: Double, sLng: Double, sName: String, eLat: Double, eLng: Double, eName: String?) {
        // The check comes before startActivity, so a missing app gives a toast rather than an
        // intent that nothing can handle.
        if (!SMSUtils.isPackageExist(context, "com.baidu.BaiduMap")) {
            context.shortToast("请先安装百度地图")
            return
        }
        // The points are AMap (gcj02) coordinates.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:$sLat,$sLng|name:$sName" +
                "&destination=latlng:$eLat,$eLng|name:$eName&coord_type=gcj02&mode=driving")))
    }

    fun openGaoDeNavi(context: Context, sLat: Double, sLng: Double, sName: String, eLat: Double, eLng: Double, eName: String?) {
        if (!SMSUtils.isPackageExist(context, "com.autonavi.minimap")) {
            context.shortToast("请先安装高德地图")
            return
        }
        // The names and coordinates go into the query string as given. setPackage pins the intent
        // so only the AMap app receives it.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=绿库回收" +
                "&slat=$sLat&slon=$sLng&sname=$sName&dlat=$eLat&dlon=$eLng&dname=$eName&dev=0&t=0"))
                .setPackage("com.autonavi.minimap").addCategory(Intent.CATEGORY_DEFAULT))
    }
}
