/*
 * Gson-mapped, Serializable guide detail with text fields and an ImageModel list; every field is
 * nullable, so callers must handle absent JSON values.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GuideDetailModel(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("introduce")
    val introduce: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("list")
    val list: List<ImageModel>?
) : Serializable
