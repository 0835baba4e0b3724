package com.github.tellebex.utils.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

/**
 * keyboard open or close,
 * make [scrollToView] changed,
 * then root view show or hide.
 */
class Hopping(activity: AppCompatActivity) :
    LifecycleObserver,
    ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var rootView: View
    private lateinit var scrollToView: View
    private var activityRef: WeakReference<AppCompatActivity>

    init {
        this.activityRef = WeakReference(activity)
        this.activityRef.get()?.lifecycle?.addObserver(this)
    }

    private var scrollToPosition: Int = 0

    fun scrollRootViewWhenKeyboardOpen(rootView: View, scrollToView: View) {
        this.rootView = rootView
        this.scrollToView = scrollToView
        // The listener reads both lateinit views, so it is added only after they are set.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visibleFrame = Rect()

        //visibleFrame will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(visibleFrame)

        // Pixels hidden below the visible frame; more than 150 counts as keyboard open. For
        // example, a root of 1920 and a frame bottom of 1100 give 820.
        val heightDiff = rootView.rootView.height - visibleFrame.bottom
        if (heightDiff > 150) {
            //keyboard is open
            val loc = IntArray(2)
            scrollToView.getLocationInWindow(loc) //获取scrollToView在窗体的坐标
            //对比scrollToView最后的底部在屏幕中的位置，计算布局需要滚动的位置
            val diff = loc[1] + scrollToView.height - visibleFrame.bottom
            //加上上一次滚动的位置，计算本次应该滚动到的位置。
            scrollToPosition += diff
        } else {
            // When the keyboard is closed, reset the offset so the root scrolls back to its top.
            scrollToPosition = 0
        }
        //将现有的根布局滚动scrollToPosition距离
        if (scrollToPosition >= 0) rootView.scrollTo(0, scrollToPosition)
    }

    /**
     * Detaches both listeners when the activity is destroyed; the layout listener only if it was
     * added.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        if (::rootView.isInitialized) rootView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        activityRef.get()?.lifecycle?.removeObserver(this)
    }
}
