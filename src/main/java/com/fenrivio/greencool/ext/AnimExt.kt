/*
 * Builds float ValueAnimators from any Number endpoints and duration, passing each frame's value
 * to onUpdate; startAnimator builds one and starts it at once.
 */
package com.fenrivio.greencool.ext

import android.animation.Animator
import android.animation.ValueAnimator

fun getValueAnimator(start: Number, end: Number, duration: Number, onUpdate: (Float) -> Unit): ValueAnimator {
    val vat = ValueAnimator.ofFloat(start.toFloat(), end.toFloat()).setDuration(duration.toLong())
    vat.setEvaluator(StepEvaluator())
    vat.addUpdateListener { animator ->
        val floatValue = animator.animatedValue as Float
        onUpdate(floatValue)
    }
    vat.addListener(object: Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        // Because the update listeners are dropped at the end, restarting this same animator later
        // no longer calls onUpdate.
        override fun onAnimationEnd(animator: Animator) { vat.removeAllUpdateListeners() }
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
    })

    return vat
}

/**
 * Duration defaults to 500 ms; the animator is not returned, so callers cannot cancel it.
 */
fun startAnimator(start: Number, end: Number, duration: Number = 500, onUpdate: (Float) -> Unit) {
    getValueAnimator(start, end, duration, onUpdate).start()
}
