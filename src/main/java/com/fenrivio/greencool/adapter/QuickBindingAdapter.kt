/*
 * Multi-type binder adapter with a load-more module whose enabling and auto-loading both follow
 * the loadMore flag. It adds wrappers that report paging results, and a helper that inflates a
 * header, configures it and inserts it at the top.
 */
package com.fenrivio.greencool.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

open class QuickBindingAdapter(
    list: MutableList<Any>? = null,
    loadMore: Boolean = true
) :
    BaseBinderAdapter(list), LoadMoreModule {
    init {
        loadMoreModule.isEnableLoadMore = loadMore
        loadMoreModule.isAutoLoadMore = loadMore
    }

    /**
     * Callers end each page load with one of these three calls: complete for a loaded page, end
     * when there is no more data, or fail.
     */
    fun loadMoreSuccess() {
        loadMoreModule.loadMoreComplete()
    }

    fun loadMoreEnd() {
        loadMoreModule.loadMoreEnd()
    }

    fun loadMoreFail() {
        loadMoreModule.loadMoreFail()
    }

    fun addHeader(
        context: Context,
        @LayoutRes id: Int,
        config: ((View) -> Unit)? = null
    ) {
        // config runs before the view is added, so it can fill the header before it is shown.
        val header = inflate(context, id)
        config?.invoke(header)
        addHeaderView(header, 0)
    }

    fun inflate(context: Context, @LayoutRes id: Int): View {
        // The view is inflated without a parent, so layout params from the root tag of the layout
        // are not applied.
        return LayoutInflater.from(context).inflate(id, null, false)
    }
}
