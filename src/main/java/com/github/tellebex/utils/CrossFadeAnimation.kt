/*
 * Applies showFade to showTarget and goneFade to hideTarget with one shared duration, 600L by
 * default.
 */
package com.github.tellebex.utils

import android.view.View
import com.github.tellebex.utils.anim.goneFade
import com.github.tellebex.utils.anim.showFade

class CrossFadeAnimation(
    private val showTarget: View,
    private val hideTarget: View,
    private val duration: Number = 600L
) {

    /**
     * Both calls start back to back, so the two fades run at the same time.
     */
    fun apply() {
        showTarget.showFade(duration)
        hideTarget.goneFade(duration)
    }

}
