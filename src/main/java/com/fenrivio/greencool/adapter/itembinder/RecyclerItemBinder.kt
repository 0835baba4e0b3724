/*
 * Binds a row that shows a single image, loaded from the URL string item into the layout's icon
 * view.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.widget.ImageView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.ext.load

class RecyclerItemBinder : QuickItemBinder<String>() {
    override fun convert(holder: BaseViewHolder, data: String) {
        // A layout without the icon view skips loading.
        holder.getViewOrNull<ImageView>(R.id.icon)?.run { load(data) }
    }

    override fun getLayoutId(): Int = R.layout.item_recycler_pic
}
