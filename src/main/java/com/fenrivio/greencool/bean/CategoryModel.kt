/*
 * Response holding a Rule and a list of Category entries, where either may be absent.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryModel(
    @field:SerializedName("rule")
    val rule: Rule?,
    @field:SerializedName("category")
    val category: List<Category>?
) : Serializable
