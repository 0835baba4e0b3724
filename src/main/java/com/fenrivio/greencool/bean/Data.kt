/*
 * Wraps a single non-null URL string.
 */
package com.fenrivio.greencool.bean

data class Data(
    val url: String
)
