/*
 * A coupon record with a name, face value and time. needHide is false only when status is exactly
 * 1. Any other value, including a missing status, hides the coupon; for example, status 2 or null
 * both give true.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CouponModel(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("faceValue")
    val faceValue: String?,
    @field:SerializedName("couponTime")
    val couponTime: String?,
    @field:SerializedName("status")
    val status: Int? = null
) : Serializable {
    val needHide get() = status != 1
}
