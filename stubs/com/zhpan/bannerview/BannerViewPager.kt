// Stand-in for zhpan BannerViewPager's com.zhpan.bannerview.BannerViewPager: a ViewPager2 of banner pages made by
// the adapter; while the lifecycle given to setLifecycleRegistry is resumed it turns to the next page every
// 3 seconds, back to the first after the last.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2

open class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager2(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
    private var adapter: BaseBannerAdapter<T>? = null

    private val turn = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.itemCount ?: 0
            if (count > 1) viewPager.currentItem = (viewPager.currentItem + 1) % count
            postDelayed(this, 3000)
        }
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>): BannerViewPager<T> {
        this.adapter = adapter
        return this
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T> {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> postDelayed(turn, 3000)
                Lifecycle.Event.ON_PAUSE -> removeCallbacks(turn)
                else -> Unit
            }
        })
        return this
    }

    /** Shows the adapter's pages. */
    fun create() {
        viewPager.adapter = adapter
    }

    /** Replaces the pages' data. */
    fun refreshData(list: List<T?>?) {
        adapter?.setData(list)
    }
}
