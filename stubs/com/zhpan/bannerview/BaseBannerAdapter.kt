// Stand-in for zhpan BannerViewPager's com.zhpan.bannerview.BaseBannerAdapter: makes each banner page from the
// subclass's layout (getLayoutId) and fills it with the page's data (bindData).
package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private val data = mutableListOf<T?>()

    abstract fun bindData(holder: BaseViewHolder<T>?, data: T?, position: Int, pageSize: Int)

    abstract fun getLayoutId(viewType: Int): Int

    /** Called by BannerViewPager.refreshData. */
    internal fun setData(list: List<T?>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder<T>(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = bindData(holder, data[position], position, data.size)
}
