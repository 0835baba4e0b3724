/*
 * Immutable pair of id and number, both kept as strings, used in FinishData's list.
 */
package com.fenrivio.greencool.bean

data class Item(
    val id: String,
    val number: String
)
