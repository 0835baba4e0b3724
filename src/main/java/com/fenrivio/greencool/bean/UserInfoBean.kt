package com.fenrivio.greencool.bean

import java.io.Serializable

/**
 * The logged-in user, kept in ACache. role is "1" for a client and "2" for a collector; the money
 * fields are decimal text such as "12.50".
 */
data class UserInfoBean(
    val uid: String,
    val role: String,
    val nickName: String?,
    val headPicUrl: String?,
    val balance: String?,
    val frozenMoney: String?,
    val expend: String?,
    val income: String?,
    val defaultAddress: NewAddrModel?
) : Serializable
