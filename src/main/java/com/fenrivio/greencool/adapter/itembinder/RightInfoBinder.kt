/*
 * Binds one selectable goods entry in the right-hand list: a check mark shown by isSelect, the
 * name, the price per unit with a ¥ sign, and a small image loaded with Glide.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.AddInfoModel

class RightInfoBinder :  QuickItemBinder<AddInfoModel.CategoryBean.ListBean>() {
    override fun convert(holder: BaseViewHolder, data: AddInfoModel.CategoryBean.ListBean) {
        // Both branches set visibility, so a recycled row never keeps the previous entry's mark;
        // GONE also frees the mark's space.
        if (data.isSelect) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.select).visibility=View.VISIBLE
        }
        else{
            holder.itemView.findViewById<AppCompatImageView>(R.id.select).visibility=View.GONE
        }
        holder.setText(R.id.name,data.name)
            .setText(R.id.total, "¥${data.price}/${data.unitName}")


        Glide.with(context).load(data.imgUrlSmall).into(  holder.itemView.findViewById<AppCompatImageView>(R.id.icon))
    }

    override fun getLayoutId(): Int =R.layout.adapter_right
}
