package com.fenrivio.greencool.bean

/**
 * One row of an order list; list holds the pictures of its goods.
 */
data class OrderModel(
    val orderId: String?,
    val status: Int,
    val amount: String?,
    val number: String?,
    val list: List<ImageModel>?
)
