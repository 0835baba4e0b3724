/*
 * Immutable order result carrying string ids, actualAmount as text and a mutable ArrayList of
 * Item.
 */
package com.fenrivio.greencool.bean

data class FinishData(
    val `orderId`: String,
    val `uid`: String,
    val `roleId`: String,
    val `actualAmount`: String,
    val list: ArrayList<Item>
)
