package com.fenrivio.greencool.adapter.itembinder

import android.widget.ImageView
import androidx.media.R
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.ext.load

class RecyclerItemBinder : QuickItemBinder<String>() {
    override fun convert(holder: BaseViewHolder, data: String) {
        // R here is androidx.media.R, so the icon id comes from that library, while the layout
        // uses the app's R. A layout without that view skips loading.
        holder.getViewOrNull<ImageView>(R.id.icon)?.run { load(data) }
    }

    override fun getLayoutId(): Int = com.fenrivio.greencool.R.layout.item_recycler_pic
}
