/*
 * Pairs a nullable title and description, which Gson reads from the JSON keys title and desc.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Rule(@SerializedName("title")
                val title: String?,
                @SerializedName("desc")
                val desc: String?) : Serializable
