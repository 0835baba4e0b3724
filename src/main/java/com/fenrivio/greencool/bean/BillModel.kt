/*
 * One bill entry: title, creation time, balance and money, all as text.
 */
package com.fenrivio.greencool.bean

data class BillModel(
    val title: String?,
    val createdAt: String?,
    val balance: String?,
    val money: String?
)
