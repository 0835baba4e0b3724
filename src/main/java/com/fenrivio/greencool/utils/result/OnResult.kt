/*
 * A single-method activity-result callback, usable as a Kotlin lambda.
 */
package com.fenrivio.greencool.utils.result

import android.content.Intent

fun interface OnResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
