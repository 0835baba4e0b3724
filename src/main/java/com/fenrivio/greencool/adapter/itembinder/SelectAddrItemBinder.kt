/*
 * Shows NewAddrModel rows, each inside a SwipeItemLayout, and passes user actions to
 * SelectAddrViewModel by setting its onSelectAction, editAction or deleteAction. The
 * current-address marker follows currentPosition once setCurrentAddr has set it. Before that, the
 * marker follows each item's isDefault flag. Edit and delete are child clicks. Delete first asks
 * for confirmation in a dialog and sets deleteAction only when the user confirms.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.setVisiable
import com.fenrivio.greencool.viewmodel.SelectAddrViewModel
import com.fenrivio.greencool.widget.SwipeItemLayout

class SelectAddrItemBinder(private val vm: SelectAddrViewModel) : QuickItemBinder<NewAddrModel>() {

    // -1 means no address picked yet, so the default address gets marked
    private var currentPosition = -1

    init {
        // Only taps on views with these ids reach onChildClick.
        addChildClickViewIds(R.id.tv_edit,R.id.tv_delete,R.id.swipe)
    }

    fun setCurrentAddr(item: NewAddrModel) {
        // indexOf returns -1 when the item is not in the adapter's data, which sends convert back
        // to marking rows by isDefault.
        currentPosition = adapter.data.indexOf(item)
        adapter.notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, data: NewAddrModel) {
        val adapterPosition = holder.adapterPosition
        // The default icon is hidden only when isDefault is 0; any other value shows it.
        holder.setGone(R.id.iv_default,data.isDefault == 0)
        if (currentPosition != -1) {
            // For example, after setCurrentAddr picks index 2, only the row at position 2 shows
            // the marker, whatever its isDefault value.
            holder.setVisible(R.id.tv_default,currentPosition == adapterPosition)
        } else {
            holder.setVisible(R.id.tv_default,data.isDefault == 1)
        }
        holder.setText(R.id.tv_name,data.address)
        holder.setText(R.id.tv_address,data.detaile)

        holder.getView<SwipeItemLayout>(R.id.swipe).apply {
            setOnClickListener {
                vm.onSelectAction.value = data
            }
        }
    }

    override fun onChildClick(
        holder: BaseViewHolder,
        view: View,
        data: NewAddrModel,
        position: Int
    ) {
        // Closes the tapped row's swipe menu before acting. If that row's view is not found,
        // getSwipeLayout returns null and nothing is closed.
        getSwipeLayout(position)?.close()
        when(view.id){
            R.id.tv_edit -> {
                vm.editAction.value = data
            }
            R.id.tv_delete -> {
                context.showAlertDialog {
                    onConfirm {
                        it.dismiss()
                        // The dialog is dismissed first, and only then is the deletion published,
                        // so cancelling never sets deleteAction.
                        vm.deleteAction.value = data
                    }
                    onConfig { _, root ->
                        root.setText(R.id.title,R.string.scyydz)
                        root.setText(R.id.confirm,R.string.sc)
                        root.setVisiable(R.id.title,true)
                        root.setText(R.id.content,R.string.confirm_addr_delete)
                    }
                }
            }
        }
    }

    /**
     * Finds the row's swipe view by adapter position. The as? cast returns null when the view is
     * missing or is not a SwipeItemLayout.
     */
    private fun getSwipeLayout(position: Int): SwipeItemLayout? = adapter.getViewByPosition(position,R.id.swipe) as? SwipeItemLayout
    override fun getLayoutId() = R.layout.item_select_addr2
}
