/*
 * Carries a user's account profile as strings, including contact details, verification flags,
 * balance, and VIP level and expiry.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

/**
 * Only headPic and nickname are var, so they are the only fields that can change after
 * construction.
 */
data class UserInfo(val aff: String, val affUrl: String,
                    val availableMoney: String, val createdAt: String,
                    val email: String, var headPic: String,
                    val isEmailAuthed: String, val isMobileAuthed: String,
                    val linePass: String, val mobile: String,
                    var nickname: String, val vipExpiredAt: String,
                    val vipLevel: String , val residue: String) : Serializable
