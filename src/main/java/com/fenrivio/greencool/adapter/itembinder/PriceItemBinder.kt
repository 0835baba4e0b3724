/*
 * Binds one price-list row, showing pName, the item name, and the price with its unit as text such
 * as 3.5/kg, with no currency sign.
 */
package com.fenrivio.greencool.adapter.itembinder

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.PriceModel

class PriceItemBinder : QuickItemBinder<PriceModel>() {
    override fun convert(holder: BaseViewHolder, data: PriceModel) {
        holder.setText(R.id.pCode,data.pName)
            .setText(R.id.type,data.name)
            .setText(R.id.price,"${data.price}/${data.unitName}")
    }

    override fun getLayoutId(): Int =R.layout.item_price_list
}
