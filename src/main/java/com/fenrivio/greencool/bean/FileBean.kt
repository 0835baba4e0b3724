/*
 * Immutable response wrapper with an Int code, Data payload, msg text and Boolean status.
 */
package com.fenrivio.greencool.bean

data class FileBean(
    val code: Int,
    val data: Data,
    val msg: String,
    val status: Boolean
)
