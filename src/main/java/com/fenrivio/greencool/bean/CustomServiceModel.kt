/*
 * Customer-service contact data made of a code image URL, a code string and a description, each
 * nullable and mapped by its serialized name.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CustomServiceModel(
    @field:SerializedName("codeUrl")
    val codeUrl: String?,
    @field:SerializedName("code")
    val code: String?,
    @field:SerializedName("desc")
    val desc: String?
) : Serializable
