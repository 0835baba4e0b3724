package com.fenrivio.greencool.bean

/**
 * A recycling station or box. The coordinates come as text; imgUrl lists its pictures.
 */
data class RecyclerModel(
    val id: String?,
    val name: String?,
    val address: String?,
    val area: String?,
    val latitude: String?,
    val longitude: String?,
    val imgUrl: List<String>?
)
