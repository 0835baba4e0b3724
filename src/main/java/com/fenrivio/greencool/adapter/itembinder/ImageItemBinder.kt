/*
 * Binds a guide row with a name and an image loaded from imgUrl through the project's load
 * extension. The icon is looked up with getViewOrNull, so a layout without that view shows just
 * the name.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.widget.ImageView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.ImageModel
import com.fenrivio.greencool.ext.load

class ImageItemBinder : QuickItemBinder<ImageModel>() {

    override fun convert(holder: BaseViewHolder, data: ImageModel) {
        holder.setText(R.id.name, data.name)
        holder.getViewOrNull<ImageView>(R.id.icon)?.load(data.imgUrl)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_guide
    }
}
