/*
 * Wraps the JSON "message" count; isNew() reports whether that count is above zero.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MessageModel(@SerializedName("message") val message: Int = 0) : Serializable {

    fun isNew() = message > 0

}
