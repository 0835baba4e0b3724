/*
 * Serializable, Gson-mapped image entry pairing a name with its imgUrl; either may be null.
 */
package com.fenrivio.greencool.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageModel(
    @SerializedName("name")
    val name:String?,
    @SerializedName("imgUrl")
    val imgUrl:String?
):Serializable
