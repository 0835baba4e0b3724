package com.fenrivio.greencool.bean

/**
 * Names one order for the requests that act on it.
 */
data class OrderDetail(
    val orderId: String,
    val uid: String,
    val roleId: String
)
