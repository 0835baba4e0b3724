package com.fenrivio.greencool.bean

import java.io.Serializable

/**
 * 用来传递数据
 */
data class NewAddrModel(
    val id: String? = null,
    var address: String? = null,
    var detaile: String? = null,
    var code: String? = null,
    var phone: String? = null,
    var houseNumber: String? = null,
    val name: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var isDefault: Int = 0,
) : Serializable
