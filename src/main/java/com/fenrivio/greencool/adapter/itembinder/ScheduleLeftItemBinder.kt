/*
 * Shows a list of strings as rows with one selected position, and styles each row by whether its
 * adapter position matches that selection. A tap reports the position to the caller's onClick
 * callback, stores it and redraws the whole adapter. updatePosition changes the selection from
 * outside in the same way but does not call the callback.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R

class ScheduleLeftItemBinder (
    private val onClick:(Int)->Unit
) : QuickItemBinder<String>() {
    /**
     * Starts at 0, so the first row is shown selected before any tap.
     */
    private var position = 0

    override fun convert(holder: BaseViewHolder, data: String) {
        val isSelected = holder.adapterPosition==position
        holder.setBackgroundColor(R.id.left_root,Color.parseColor(if (!isSelected)"#FFFAFAFA" else "#FFFFFFFF"))
        holder.setVisible(R.id.group_divider,isSelected)
        holder.setVisible(R.id.v_divider,!isSelected)
        holder.setVisible(R.id.selected_flag,isSelected)
        holder.setTextColorRes(R.id.pro_name,if (!isSelected) R.color.black33 else R.color.green)
        holder.setText(R.id.pro_name,data)
    }

    override fun getLayoutId(): Int = R.layout.item_yysm_left

    override fun onClick(holder: BaseViewHolder, view: View, data: String, position: Int) {
        onClick.invoke(position)
        // The selection is stored after the callback runs, so the callback still sees the old
        // selection on this binder. The full notifyDataSetChanged then restyles both the old row
        // and the new one.
        this.position = position
        adapter.notifyDataSetChanged()
    }

    fun updatePosition(position:Int){
        this.position = position
        adapter.notifyDataSetChanged()
    }
}
