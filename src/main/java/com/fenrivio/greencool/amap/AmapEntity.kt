/*
 * Mutable search keyword strings plus a fixed default map centre coordinate.
 */
package com.fenrivio.greencool.amap

import com.amap.api.maps2d.model.LatLng

var LVKE = "绿库回收"

var BANK = "银行"

var KEYWORD = "医院"

val CHENGDU = LatLng(30.679879, 104.064855)
