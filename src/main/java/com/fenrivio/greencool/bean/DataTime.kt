/*
 * Serializable holder of two nullable integer ids, pid and id.
 */
package com.fenrivio.greencool.bean

import java.io.Serializable

data class DataTime(
    val pid:Int?,
    val id:Int?

):Serializable
