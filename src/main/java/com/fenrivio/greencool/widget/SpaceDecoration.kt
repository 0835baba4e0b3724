/*
 * Adds gaps between RecyclerView items, depending on the layout manager. In a grid each cell gets
 * right and bottom gaps, the last column loses its right gap, and the first row also gets a top
 * gap. In a linear list each item gets only a bottom gap.
 */
package com.fenrivio.greencool.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceDecoration constructor(private val right: Number, private val bottom: Number = right) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // The grid check must come first, because GridLayoutManager is itself a
        // LinearLayoutManager.
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val column = layoutManager.spanCount
            outRect.right = right.toInt()
            outRect.bottom = bottom.toInt()
            // With 3 spans, positions 2, 5 and 8 end a row, since for example (2+1)%3 is 0, so
            // they get no right gap.
            if ((itemPosition + 1) % column == 0) {
                outRect.right = 0
            }
            // Only positions below the span count, such as 0 to 2 in a 3-column grid, get the top
            // gap, which uses the bottom value.
            if (itemPosition < column) {
                outRect.top = bottom.toInt()
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            outRect.bottom = bottom.toInt()
        }
    }
}
