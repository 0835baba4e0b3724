/*
 * Holds an icon, a title and a visibility flag that defaults to true.
 */
package com.fenrivio.greencool.bean

import android.graphics.drawable.Drawable

data class MyUiBean constructor(
    val icon: Drawable,
    val title: String,
    val display: Boolean = true
)
