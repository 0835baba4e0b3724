/*
 * Binds one bill entry showing its title, creation time and amount, with the balance after a "余额："
 * label. A null field shows as the text null, through toString or string concatenation.
 */
package com.fenrivio.greencool.adapter.itembinder

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.BillModel

class BillItemBinder(
) : QuickItemBinder<BillModel>() {
    override fun convert(holder: BaseViewHolder, data: BillModel) {
        holder.setText(R.id.type, data.title.toString())
        holder.setText(R.id.time, data.createdAt.toString())
        holder.setText(R.id.balance, "余额：" + data.balance)
        holder.setText(R.id.amount, data.money.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.item_income_outcome
    }
}
