package com.github.tellebex.utils.anim

import android.view.View

fun View.showFade(duration: Number) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration.toLong())
}

fun View.goneFade(duration: Number) {
    // A showFade started before the end cancels this one, and its end action with it.
    animate().alpha(0f).setDuration(duration.toLong()).withEndAction { visibility = View.GONE }
}
