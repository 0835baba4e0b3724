package com.github.tellebex.utils.ext

import android.content.Context

/**
 * The application, set by DensityConfig.init.
 */
lateinit var globalContext: Context
    internal set

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
