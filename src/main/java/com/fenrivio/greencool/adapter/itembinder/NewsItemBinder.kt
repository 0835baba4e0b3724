/*
 * Binds one news entry into a list row: title, content and creation time go into three text views,
 * and the cover image is loaded from a URL. A marker shows for entries flagged as today's. Tapping
 * the row opens WebActivity with the entry's title and jump URL.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.activity.WebActivity
import com.fenrivio.greencool.bean.NewsModel
import com.fenrivio.greencool.ext.load
import org.raphets.roundimageview.RoundImageView

class NewsItemBinder : QuickItemBinder<NewsModel>() {
    override fun convert(holder: BaseViewHolder, data: NewsModel) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.anchor_xwzx).text = data.title
        holder.itemView.findViewById<AppCompatTextView>(R.id.xwzx_title).text = data.content
        holder.itemView.findViewById<AppCompatTextView>(R.id.xwzx_desc).text=data.createdAt
        val imageView = holder.itemView.findViewById<RoundImageView>(R.id.cover_xwzx)
        imageView.load(data.imgUrl)

        // Only an isToday of 1 shows the marker; 0 or any other number hides it.
        holder.setVisible(R.id.indicator_xwzx, data.isToday == 1)
    }

    override fun onClick(holder: BaseViewHolder, view: View, data: NewsModel, position: Int) {
        WebActivity.start(view.context,data.title,data.jumpUrl)
    }

    override fun getLayoutId(): Int = R.layout.item_news
}
