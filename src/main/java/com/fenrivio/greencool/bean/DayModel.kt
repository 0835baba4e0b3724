/*
 * Gson-mapped, Serializable day entry holding an id, name, isSelect flag and nested TimeModel
 * list.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JvmOverloads gives Java callers constructors that fall back to these defaults.
 */
data class DayModel @JvmOverloads constructor(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("isSelect")
    val isSelect: Int  = 0,
    @SerializedName("list")
    val list: List<TimeModel>? = null
):Serializable
