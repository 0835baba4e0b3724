/*
 * Binds an address row with address and detail text and a selection indicator. Tapping a row makes
 * it the single selected address, redraws the list and reports the item to the callback.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.LocationItem

class AddrItemBinder(private val onItemClick: (LocationItem) -> Unit) :
    QuickItemBinder<LocationItem>() {
    override fun convert(holder: BaseViewHolder, data: LocationItem) {
        holder.setText(R.id.address, data.addr)
        holder.setText(R.id.detail, data.detail)
        // The manage control is always hidden in this list.
        holder.setGone(R.id.addr_manage, true)
        holder.setVisible(R.id.indicatior, data.selected)
    }

    override fun onClick(holder: BaseViewHolder, view: View, data: LocationItem, position: Int) {
        // Every selection is cleared first, so at most one row stays marked. Each item in the
        // adapter must be a LocationItem for the cast to succeed.
        adapter.data.forEach {
            it as LocationItem
            it.selected = false
        }

        (adapter.getItem(position) as LocationItem).selected = true
        // The full refresh redraws both the old and the new selected rows before the callback
        // runs.
        adapter.notifyDataSetChanged()
        onItemClick.invoke(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_select_addr
    }
}
