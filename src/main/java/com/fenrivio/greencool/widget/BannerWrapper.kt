/*
 * Creates a BannerViewPager in code as its only child, filling the frame. It forwards the adapter,
 * lifecycle, create and data calls to it unchanged.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter

/**
 * A BannerViewPager filling this view. The adapter and the lifecycle must be set before create().
 */
class BannerWrapper<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val banner = BannerViewPager<T>(context).also {
        addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setBannerAdapter(adapter: BaseBannerAdapter<T>) {
        banner.setAdapter(adapter)
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle) {
        banner.setLifecycleRegistry(lifecycle)
    }

    /**
     * Builds the pager from the adapter and lifecycle set before it, so call it before updateData.
     */
    fun create() {
        banner.create()
    }

    /**
     * The list may be null or hold null items, and it is passed straight to refreshData.
     */
    fun updateData(list: List<T?>?) {
        banner.refreshData(list)
    }
}
