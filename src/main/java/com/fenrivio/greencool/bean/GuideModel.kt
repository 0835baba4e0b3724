package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 导览
 */
data class GuideModel(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?

) : Serializable
