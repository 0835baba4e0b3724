/*
 * Holds the signed payment parameters and an order id returned by the server, all as nullable
 * strings. Each field takes its JSON key from its annotation. The key "package" is mapped to
 * packageValue because package is a reserved word in Kotlin.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChargeModel(
    @field:SerializedName("appId")
    val appId: String?,
    @field:SerializedName("partnerId")
    val partnerId: String?,
    @field:SerializedName("prepayId")
    val prepayId: String?,
    @field:SerializedName("package")
    val packageValue: String?,
    @field:SerializedName("nonceStr")
    val nonceStr: String?,
    @field:SerializedName("timeStamp")
    val timeStamp: String?,
    @field:SerializedName("sign")
    val sign: String?,
    @field:SerializedName("orderId")
    val orderId: String?
) : Serializable
