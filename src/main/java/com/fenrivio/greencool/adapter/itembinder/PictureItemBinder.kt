/*
 * Shows one picture from a URL string with a delete button; a delete removes that row and reports
 * the remaining count to an optional onDelete callback.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.ext.load

class PictureItemBinder(private val onDelete:((Int)->Unit)? = null) : QuickItemBinder<String>() {

    init {
        // This registration routes delete taps to onChildClick.
        addChildClickViewIds(R.id.delete)
    }

    override fun convert(holder: BaseViewHolder, data: String) {
        holder.getViewOrNull<ImageView>(R.id.pic)?.run {
            load(data)
        }
    }

    override fun getLayoutId(): Int = R.layout.item_pic

    override fun onChildClick(holder: BaseViewHolder, view: View, data: String, position: Int) {
        when (view.id) {
            R.id.delete -> {
                adapter.removeAt(position)
                // The size is read after removal, so 3 items minus one reports 2.
                onDelete?.invoke(adapter.data.size)
            }
        }
    }
}
