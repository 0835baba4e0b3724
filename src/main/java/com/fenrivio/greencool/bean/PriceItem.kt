/*
 * One price row: group name, item name and price, all non-null text.
 */
package com.fenrivio.greencool.bean

data class PriceItem(
    val pName: String,
    val name: String,
    val price: String
)
