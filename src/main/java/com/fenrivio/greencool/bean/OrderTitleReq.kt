/*
 * Request body carrying the user's role id and uid.
 */
package com.fenrivio.greencool.bean

data class OrderTitleReq(
    val roleId: String,
    val uid: String
)
