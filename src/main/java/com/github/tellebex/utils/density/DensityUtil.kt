package com.github.tellebex.utils.density

import android.content.Context

object DensityUtil {

    /**
     * The system status bar height in pixels, 0 when the system has none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
