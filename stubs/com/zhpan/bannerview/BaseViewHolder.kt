// Stand-in for zhpan BannerViewPager's com.zhpan.bannerview.BaseViewHolder (the library is not served here):
// holds one banner page.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <V : View> findViewById(id: Int): V? = itemView.findViewById(id)
}
