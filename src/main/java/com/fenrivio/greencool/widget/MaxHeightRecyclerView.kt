/*
 * Reads android:maxHeight once at construction. When measuring, it swaps the height spec for an
 * AT_MOST cap whenever the parent would allow more.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView no taller than its android:maxHeight; without one it measures as usual.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * The value is 0 when the attribute is absent, which turns the cap off.
     */
    private val maxHeight = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight)).run {
        getDimensionPixelSize(0, 0).also { recycle() }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With maxHeight 300: a parent spec of EXACTLY 500 becomes AT_MOST 300, AT_MOST 200 stays
        // unchanged, and UNSPECIFIED becomes AT_MOST 300.
        val capped = maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ||
                MeasureSpec.getSize(heightSpec) > maxHeight)
        super.onMeasure(widthSpec, if (capped) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec)
    }
}
