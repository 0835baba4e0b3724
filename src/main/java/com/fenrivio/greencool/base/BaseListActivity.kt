package com.fenrivio.greencool.base

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.widget.RefreshView
import org.json.JSONObject

/**
 * When layoutId is null, common_list_activity is used.
 */
abstract class BaseListActivity(layoutId: Int? = null) : BaseActivity(layoutId ?: R.layout.common_list_activity),
    SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    val DEFAULT_EMPTY = R.layout.empty_layout_default
    private var page = 1
    private var size = 10
    private val adapter = QuickBindingAdapter().apply {
        loadMoreModule.setOnLoadMoreListener(this@BaseListActivity)
    }

    open fun getAdapter() = adapter
    open fun getEmptyView() = -1


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getRecyclerView()?.layoutManager = vLinearManager()
        getRecyclerView()?.adapter = getAdapter()
        getRefresh()?.autoRefresh()
        getRefresh()?.setOnRefreshListener(this)
        // -1 means no empty view. Override getEmptyView with a layout id such as DEFAULT_EMPTY to
        // show one.
        if (getEmptyView() != -1) getAdapter().setEmptyView(getEmptyView())
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The first fetch asks for page 1 with pageSize 10 as a refresh.
        loadData(getPageJsonObject())
    }

    open fun getRefresh() = findViewById<RefreshView>(R.id.swipeRefresh)

    open fun getRecyclerView() = findViewById<RecyclerView>(R.id.smartRecyclerView)

    open fun loadData(json: JSONObject, isRefresh: Boolean = true) {}

    private fun getPageJsonObject(page: Int = 1, size: Int = 10) =
        JSONObject().apply {
            put("page", page)
            put("pageSize", size)
        }

    fun bindData(
        data: List<Any>? = null,
        adapter: QuickBindingAdapter? = null,
        isRefresh: Boolean = true,
        isError: Boolean = false
    ) {
        val mAdapter = adapter ?: getAdapter()
        if (isError) { // 加载出现错误
            if (!isRefresh) {
                // 关闭加载更多动画
                mAdapter.loadMoreFail()
            } else {
                getRefresh()?.finishRefresh()
            }
        } else {
            if (isRefresh) { // 加载数据
                mAdapter.setList(data)
                getRefresh()?.finishRefresh()
                // A short first page (fewer than size rows) closes load-more; a full one keeps it open.
                if ((data?.size ?: 0) < size) mAdapter.loadMoreEnd()
            } else {
                // A full page (at least size items) is appended and keeps load-more open. A
                // shorter one is appended too, and it or null ends load-more.
                if (data?.isEmpty() == false && data.size >= size) {
                    mAdapter.addData(data)
                    mAdapter.loadMoreSuccess()
                } else {
                    data?.let { mAdapter.addData(it) }
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun onLoadMore() {
        // ++page sends the page after the last one loaded.
        loadData(getPageJsonObject(++page, size), false)
    }
    override fun onRefresh() {
        // The spinner is shown before loading. bindData finishes it when called with isRefresh
        // true. A refresh loads page 1 again, so the next load-more asks for page 2.
        page = 1
        getRefresh()?.isRefreshing = true
        loadData(getPageJsonObject())
    }

}
