/*
 * Kotlin lambda shortcut for attaching a click listener to a view.
 */
package com.github.tellebex.utils.ext

import android.view.View

fun View.doOnClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
