/*
 * Serializable model with defaults for type, desc and faceValue, so only title must be supplied.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

data class KoufeiModel(
    val type:Int = 0,
    val title:String?,
    val desc:String? = "(抵扣上门费用)",
    val faceValue:String = "1.00"
):Serializable
