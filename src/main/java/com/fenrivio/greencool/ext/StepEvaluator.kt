/*
 * Linearly interpolates float animator values from start toward end.
 */
package com.fenrivio.greencool.ext

import android.animation.TypeEvaluator

class StepEvaluator : TypeEvaluator<Float> {
    override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float {
        // For example, fraction 0.25 from 10 to 20 gives 10 + 0.25 × 10 = 12.5.
        return startValue + fraction * (endValue - startValue)
    }
}
