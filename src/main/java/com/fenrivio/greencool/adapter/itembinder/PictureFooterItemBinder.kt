/*
 * Footer row for a picture list that shows a static layout and calls the supplied onclick lambda
 * when tapped; the Int item is not read.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R

class PictureFooterItemBinder(val onclick: () -> Unit) : QuickItemBinder<Int>() {
    override fun convert(holder: BaseViewHolder, data: Int) {
    }

    override fun getLayoutId(): Int =R.layout.footer_feedback

    override fun onClick(holder: BaseViewHolder, view: View, data: Int, position: Int) {
        onclick()
    }
}
