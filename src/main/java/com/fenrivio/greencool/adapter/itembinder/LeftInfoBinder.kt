/*
 * Binds a category name in the left list and marks the selected category by setting the text
 * view's selected state and its color. The caller must update isSelect on each CategoryBean and
 * rebind the rows for the look to change.
 */
package com.fenrivio.greencool.adapter.itembinder

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.AddInfoModel

class LeftInfoBinder : QuickItemBinder<AddInfoModel.CategoryBean>() {
    override fun convert(holder: BaseViewHolder, data: AddInfoModel.CategoryBean) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.text).isSelected = data.isSelect
        holder.setText(R.id.text, data.name)
        // The color is set on every bind, in both branches, so a recycled view never keeps the
        // previous row's color.
        if (data.isSelect) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text).setTextColor(
                ContextCompat.getColor(context, R.color.color_6))
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.text)
                .setTextColor(ContextCompat.getColor(context, R.color.black_333))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_left
    }
}
