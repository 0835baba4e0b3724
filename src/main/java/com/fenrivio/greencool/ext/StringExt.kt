/*
 * Lenient number parsing and activity result checks.
 */
package com.fenrivio.greencool.ext

import android.app.Activity.RESULT_OK

/**
 * 转换失败时默认赋值-1.0
 */
fun String?.toDouble() = this?.toBigDecimalOrNull()?.toDouble() ?: -1.0

/**
 * toInt truncates, so -1L and -1.0 both match RESULT_OK, which is -1.
 */
fun Number.isResultOk(): Boolean {
    return this.toInt() == RESULT_OK
}
