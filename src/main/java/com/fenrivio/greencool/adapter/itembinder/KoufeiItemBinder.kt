/*
 * Binds a row with a title and a description, where type selects the trailing view. Type 1 shows
 * amount, type 0 shows more, and any other value hides both.
 */
package com.fenrivio.greencool.adapter.itembinder

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.KoufeiModel

class KoufeiItemBinder(
) : QuickItemBinder<KoufeiModel>() {
    override fun convert(holder: BaseViewHolder, data: KoufeiModel) {
        holder.setText(R.id.title, data.title)
        holder.setText(R.id.balance, data.desc)
        holder.setVisible(R.id.amount, data.type == 1)
        // setVisible hides with INVISIBLE, so the hidden view still keeps its space in the row.
        holder.setVisible(R.id.more, data.type == 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_koufei_mode
    }
}
