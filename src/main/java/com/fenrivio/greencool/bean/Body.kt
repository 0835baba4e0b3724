package com.fenrivio.greencool.bean

/**
 * The business result. businessCode 0 means success, otherwise businessDesc says why. data is the
 * encrypted payload ("" for none), and hash signs businessCode, businessDesc, data and ts.
 */
data class Body(
    val businessCode: Int,
    val businessDesc: String,
    val data: String,
    val ts: String,
    val hash: String?
)
