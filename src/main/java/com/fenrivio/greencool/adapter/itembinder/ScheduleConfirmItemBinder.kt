/*
 * Binds one selectable product row with a name, a price and a count. The plus and minus buttons
 * change the count in place on the item's count holder, then redraw the row.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.ScheduleItem

class ScheduleConfirmItemBinder : QuickItemBinder<ScheduleItem>() {

    init {
        // Both ids must be registered for taps to reach onChildClick.
        addChildClickViewIds(R.id.increase, R.id.decrease)
    }

    override fun convert(holder: BaseViewHolder, data: ScheduleItem) {
        holder.setText(R.id.name, data.proName)
            .setText(R.id.price, data.proPrice)
            .setText(R.id.count, data.getRealCountText())
            .setVisible(R.id.decrease, data.canDecrease())
    }

    override fun getLayoutId(): Int = R.layout.item_yysm_right

    override fun onChildClick(holder: BaseViewHolder, view: View, data: ScheduleItem, position: Int) {
        when (view.id) {
            R.id.decrease -> {
                data.count.set(data.count.get() - 1)
                // Rebinding the row refreshes the count text and re-checks canDecrease for the
                // minus button's visibility.
                adapter.notifyItemChanged(position)
            }
            R.id.increase -> {
                data.count.set(data.count.get() + 1)
                adapter.notifyItemChanged(position)
            }
        }
    }
}
