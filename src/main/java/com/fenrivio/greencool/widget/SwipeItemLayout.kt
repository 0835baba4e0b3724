/*
 * Lays out its children side by side. The first child takes its own measured size; the rest are
 * measured to its height and placed past its right edge. Opening or closing is then just moving
 * scrollX between 0 and the summed menu width, which open and close animate over 200 ms. The
 * nested touch listener is added to a RecyclerView and tracks one down-move-up sequence at a time.
 * During a drag it scrolls the touched row directly.
 */
package com.fenrivio.greencool.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list row whose first child is the content and whose other children are the menu, laid out to
 * the right of it. Swiping left (through OnSwipeItemTouchListener) scrolls the menu into view.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Recomputed on every read from the menu children's measured widths, so it is 0 before the
     * first measure. Two menu buttons of 120 and 80 px give 200.
     */
    private val menuWidth get() = (1 until childCount).sumOf { getChildAt(it).measuredWidth }

    /**
     * The row takes the content's size. The menu children get the same width spec but an EXACTLY
     * height equal to the row's, so they fill it vertically.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            resolveSize(content.measuredWidth, widthMeasureSpec),
            resolveSize(content.measuredHeight, heightMeasureSpec)
        )
        val menuHeight = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) measureChild(getChildAt(i), widthMeasureSpec, menuHeight)
    }

    /**
     * Positions ignore padding: children start at 0 and continue rightward, so the menu sits past
     * the row's width until it is scrolled in.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
            left += child.measuredWidth
        }
    }

    private fun smoothScrollTo(x: Int) {
        // ObjectAnimator drives the setScrollX setter through the property name "scrollX".
        ObjectAnimator.ofInt(this, "scrollX", scrollX, x).setDuration(200).start()
    }

    fun open() = smoothScrollTo(menuWidth)

    fun close() = smoothScrollTo(0)

    /**
     * Drives the swipe rows of a RecyclerView: a horizontal drag on a row moves its menu, a touch
     * closes the rows left open, and a tap on the content of an open row only closes it.
     */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        // The minimum horizontal travel, in pixels, before a move counts as a drag.
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // The per-gesture state below is reset on each ACTION_DOWN: the touched row, the swipe
        // layout inside it, the down point, the last x applied to the scroll, and whether a drag
        // has begun.
        private var row: View? = null
        private var target: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var dragging = false

        // Depth-first search for the first SwipeItemLayout in the row's view tree, the row itself
        // included. It returns null when there is none.
        private fun findSwipe(view: View?): SwipeItemLayout? = when (view) {
            is SwipeItemLayout -> view
            is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findSwipe(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    lastX = e.x
                    dragging = false
                    row = rv.findChildViewUnder(e.x, e.y)
                    target = findSwipe(row)
                    var closed = false
                    // Closes every other row that is left open. Consuming this down keeps the
                    // touch from also clicking or dragging something else.
                    for (i in 0 until rv.childCount) {
                        val swipe = findSwipe(rv.getChildAt(i))
                        if (swipe != null && swipe != target && swipe.scrollX != 0) {
                            swipe.close()
                            closed = true
                        }
                    }
                    val open = target?.takeIf { it.scrollX != 0 }
                    // Intercepts when a row was closed, or when the touch lands on the visible
                    // content of the open row. Example: with row.right 1000 and scrollX 200, the
                    // menu starts on screen at 800. A touch at x < 800 is taken here, and its up
                    // closes the row. A touch at x ≥ 800 falls through to the menu's own click.
                    return closed || (open != null && e.x < row!!.right - open.scrollX)
                }
                MotionEvent.ACTION_MOVE -> return startDrag(rv, e)
            }
            return false
        }

        // A drag starts once horizontal travel passes the slop and exceeds vertical travel. lastX
        // is reset at that point so the row doesn't jump by the slop distance, and the parent is
        // asked not to take the gesture.
        private fun startDrag(rv: RecyclerView, e: MotionEvent): Boolean {
            val dx = abs(e.x - downX)
            if (!dragging && target != null && dx > touchSlop && dx > abs(e.y - downY)) {
                dragging = true
                lastX = e.x
                rv.parent?.requestDisallowInterceptTouchEvent(true)
            }
            return dragging
        }

        // Receives the rest of the gesture only after onInterceptTouchEvent has returned true.
        // With no target, nothing happens.
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val swipe = target ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> if (dragging || startDrag(rv, e)) {
                    // A finger moving left makes lastX − x positive, which grows scrollX, clamped
                    // to 0..menuWidth. Example: scrollX 50, lastX 300 and x 280 give 70.
                    swipe.scrollTo((swipe.scrollX + (lastX - e.x).toInt()).coerceIn(0, swipe.menuWidth), 0)
                    lastX = e.x
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Released past half the menu width, the row snaps open; otherwise it closes.
                    // A tap without a drag also closes it.
                    if (dragging && swipe.scrollX > swipe.menuWidth / 2) swipe.open() else swipe.close()
                    dragging = false
                }
            }
        }

        // Nothing to do here; the gesture state is reset on the next ACTION_DOWN.
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
