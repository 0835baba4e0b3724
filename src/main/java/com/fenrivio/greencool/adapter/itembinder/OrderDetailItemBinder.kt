/*
 * Binds one goods line of an order detail: name, price per unit, quantity and a small picture. The
 * line's edit flag switches between a plain count label and a group of editing controls.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.OrderDetailModel
import android.widget.ImageView

class OrderDetailItemBinder : QuickItemBinder<OrderDetailModel.GoodsInfoBean.ListBean>() {
    override fun convert(holder: BaseViewHolder, data: OrderDetailModel.GoodsInfoBean.ListBean) {
        // An edit of 0 shows the read-only count, and any other value shows the editing group
        // instead; INVISIBLE keeps the hidden view's space, so the row does not shift.
        if (data.edit == 0) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.count).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.root_edit).visibility=View.INVISIBLE
        }else {
            holder.itemView.findViewById<RelativeLayout>(R.id.root_edit).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.count).visibility = View.INVISIBLE
        }
        // Price shows as a currency sign, the price, a slash and the unit, e.g. price 2.5 with
        // unit kg gives ￥2.5/kg.
        holder.setText(R.id.count, "x"+data.number).setText(R.id.total,data.number)
            .setText(R.id.price, "￥${data.price}/${data.unitName}").setText(R.id.name, data.name)

        Glide.with(context).load(data.imgUrlSmall).into(holder.getView<ImageView>(R.id.icon))
    }

    override fun getLayoutId(): Int = R.layout.item_order_detail
}
