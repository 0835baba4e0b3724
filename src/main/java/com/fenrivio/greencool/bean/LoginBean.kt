/*
 * Serializable login result holding the token, the uuid, and the previous login's time, device and
 * IP.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

data class LoginBean(
    val lastLoginedAt: String,
    val lastLoginedDevDesc: String,
    val lastLoginedIp: String,
    val token: String,
    val uuid: String
) : Serializable
