/*
 * Drives a paged list inside a lazily loaded fragment. onLazyLoad first sets up the RecyclerView,
 * the shared adapter, the refresh view and child clicks. It then posts the page-1 request after
 * getDelay. Every request goes through loadData0, which checks login and passes a {page, pageSize}
 * JSON to the subclass's loadData. The subclass reports back through bindData, which replaces or
 * appends rows and opens or closes load-more. onRefresh and onLoadMore share the page counter.
 */
package com.fenrivio.greencool.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.tellebex.utils.thread.postDelay
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.ext.isLogin
import com.fenrivio.greencool.ext.showFailed
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.widget.RefreshView
import org.json.JSONObject

abstract class BaseLazyListFragment : BaseLazyFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Last page requested: onLoadMore pre-increments it and onRefresh sets it back to 1.
     */
    private var page = 1
    /**
     * Compared with the returned row count in bindData to decide whether more pages remain, and
     * sent as pageSize on load-more.
     */
    private var size = 10
    /**
     * The adapter registers this fragment as its load-more listener when it is built, so reaching
     * the list end calls onLoadMore.
     */
    private val adapter = QuickBindingAdapter().apply {
        loadMoreModule.setOnLoadMoreListener(this@BaseLazyListFragment)
    }

    open fun getAdapter() = adapter
    /**
     * Value handed to postDelay before the first request; subclasses override it to change that
     * wait.
     */
    open fun getDelay(): Int = -1

    /**
     * Each id is registered on the adapter, so clicks on those child views reach childClickView
     * through the listener set in initView.
     */
    fun addChildClickIds(vararg viewIds: Int) =
        viewIds.forEach { getAdapter().addChildClickViewIds(it) }

    /**
     * The views must be wired before data is requested, because bindData writes into the adapter
     * and the refresh view.
     */
    override fun onLazyLoad() {
        initView()
        initData()
    }
    private fun initData() {
        // The first request is page 1 with isRefresh left at its default of true.
        postDelay(getDelay()) {
            loadData0(getPageJsonObject())
        }
    }
    private fun initView() {
        getRecyclerView()?.layoutManager = context?.vLinearManager()
        getRecyclerView()?.adapter = getAdapter()
        getRefresh()?.autoRefresh()
        getRefresh()?.setOnRefreshListener(this)
        // Child clicks are forwarded to the abstract childClickView.
        getAdapter().setOnItemChildClickListener { adapter, view, position ->
            childClickView(adapter, view, position)
        }
    }

    /**
     * These lookups return null before the fragment's view exists, so every use goes through a
     * safe call.
     */
    open fun getRefresh() = view?.findViewById<RefreshView>(R.id.swipeRefresh)

    open fun getRecyclerView() = view?.findViewById<RecyclerView>(R.id.smartRecyclerView)

    /**
     * Subclasses send the request and then call bindData with the same isRefresh they received.
     */
    open fun loadData(json: JSONObject, isRefresh: Boolean = true) {}

    /**
     * For example, page 3 and size 10 give {"page":3,"pageSize":10}.
     */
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
        // An explicit adapter lets a subclass bind into another list, while the refresh view is
        // still this fragment's.
        val mAdapter = adapter ?: getAdapter()
        // A failed load-more marks load-more as failed; a failed refresh only stops the spinner.
        if (isError) { // 加载出现错误
            if (!isRefresh) {
                // 关闭加载更多动画
                mAdapter.loadMoreFail()
            } else {
                getRefresh()?.isRefreshing = false
            }

        } else {
            if (isRefresh) { // 加载数据
                mAdapter.setList(data)
                getRefresh()?.isRefreshing = false
                // A short first page (fewer than size rows) closes load-more; a full one keeps it open.
                if ((data?.size ?: 0) < size) mAdapter.loadMoreEnd()

            } else {
                // A full page (at least size items, 10 by default) is appended and keeps
                // load-more open. A 7-item page is appended too and ends load-more.
                if (data?.isEmpty() == false && data.size >= size)  {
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
        loadData0(getPageJsonObject(++page, size), false)
    }

    override fun onRefresh() {
        // A refresh loads page 1 again, so the next load-more asks for page 2.
        page = 1
        loadData0(getPageJsonObject())
    }

    /**
     * Only a logged-in user reaches loadData. Otherwise a failure message is shown and the refresh
     * indicator is finished.
     */
    private fun loadData0(jsonObject: JSONObject, isRefresh: Boolean = true) {
        if (isLogin()) loadData(jsonObject, isRefresh) else {
            showFailed("请先登录")
            getRefresh()?.finishRefresh()
        }
    }
    abstract fun childClickView(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    )
    /**
     * This layout must hold the swipeRefresh and smartRecyclerView ids, or both getters return
     * null and nothing is bound.
     */
    override fun contentView(): Int  = R.layout.comm_refresh_fragment
}
