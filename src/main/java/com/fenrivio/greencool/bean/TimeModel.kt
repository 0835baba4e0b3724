/*
 * Holds an optional id and part read by Gson, and JvmOverloads adds Java constructors that take
 * nothing, only id, or both.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeModel @JvmOverloads constructor(@SerializedName("id") val id: Int? = null,
                     @SerializedName("part") val part: String? = null) : Serializable
