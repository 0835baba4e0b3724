package com.fenrivio.greencool.bean

/**
 * pName is the group (e.g. paper), name the item in it.
 */
data class PriceModel(
    val pName: String?,
    val name: String?,
    val price: String?,
    val unitName: String?
)
