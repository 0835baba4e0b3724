package com.fenrivio.greencool.bean

import java.io.Serializable

/**
 * Serializable so a whole category can travel in fragment arguments.
 */
data class Category(
    val name: String?,
    val list: List<CategoryItem>?
) : Serializable
