/*
 * Shows a bottom-anchored dialog for picking a day from a left list and a time slot from a right
 * list. setDateTime fills both lists and preselects a day, and tapping a day swaps the right list
 * to that day's slots and clears the slot choice. The two binders hold the selected positions, and
 * Confirm reads both selectValue getters. It passes the pair to the listener and dismisses, or
 * shows a toast naming whichever choice is missing.
 */
package com.fenrivio.greencool.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.bean.DayModel
import com.fenrivio.greencool.bean.TimeModel
import com.fenrivio.greencool.ext.shortToast
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * fm is read only by show(), so a dialog built without it can't use that overload.
 */
class TimeDialog(private val fm: FragmentManager? = null) : DialogFragment() {

    private val leftAdapter = QuickBindingAdapter()
    private val leftItemBinder = LeftItemBinder()
    private val rightAdapter = QuickBindingAdapter()
    private val rightItemBinder = RightItemBinder()
    private var model: MutableList<DayModel>? = null
    private var onConfirm: ((DayModel, TimeModel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BottomDialog).apply {
            customDialogAttr(this)
        }
    }

    /**
     * Returns this dialog so the setters can be chained before show().
     */
    fun setOnConfirmListener(onConfirm: ((DayModel, TimeModel) -> Unit)? = null) = apply {
        this.onConfirm = onConfirm
    }

    /**
     * The right list starts with the slots of the first day whose isSelect is 1, and that day is
     * the selected one; with none matching, the list is empty and the first day stays selected.
     */
    fun setDateTime(model: MutableList<DayModel>? = null) = apply {
        leftAdapter.setList(model)
        rightAdapter.setList(model?.find { it.isSelect == 1 }?.list)
        // indexOfFirst gives -1 when no day matches, and coerceAtLeast(0) turns that into 0. For
        // example, isSelect values [0, 0, 1] give position 2, matching the slots loaded on the
        // line above.
        leftItemBinder.position = model?.indexOfFirst { it.isSelect == 1 }?.coerceAtLeast(0) ?: 0
        this.model = model
    }

    private fun customDialogAttr(dialog: Dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(createContentView(R.layout.dialog_select_time))
        // Tapping outside does not dismiss, so the dialog closes only through Cancel or a
        // completed Confirm.
        dialog.setCanceledOnTouchOutside(false)
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        // The window's attributes are changed and then assigned back so the bottom gravity and
        // full width take effect.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
    }

    private fun createContentView(
        layoutId: Int
    ): View {
        // Inflated without a parent, so the dialog width comes from the window attributes set in
        // customDialogAttr.
        val contentView = LayoutInflater.from(context).inflate(layoutId, null, false)
        val left = contentView.findViewById<RecyclerView>(R.id.left)
        val right = contentView.findViewById<RecyclerView>(R.id.right)
        // Wires the buttons and item binders before the adapters are attached to their
        // RecyclerViews.
        initOther(contentView)
        initLeft(left)
        initRight(right)
        return contentView
    }

    private fun initOther(contentView: View) {
        contentView.findViewById<View>(R.id.cancel)?.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<View>(R.id.confirm)?.let {
            it.setOnClickListener {
                // The day position defaults to 0, so date is null only when that index holds no
                // day. The slot is null until a slot has been tapped.
                val date = leftItemBinder.selectValue
                val time = rightItemBinder.selectValue
                when {
                    date == null -> context?.shortToast("请选择日期")
                    time == null -> context?.shortToast("请选择时间段")
                    else -> {
                        onConfirm?.invoke(date, time)
                        dismiss()
                    }
                }
            }
        }
    }

    private fun initLeft(target: RecyclerView) {
        target.layoutManager = LinearLayoutManager(context)
        // The slot selection is cleared before the new list is set, so the old index is not
        // highlighted in another day's slots.
        leftItemBinder.itemClick = {
            rightItemBinder.reset()
            rightAdapter.setList(it.list)
        }
        leftAdapter.addItemBinder(DayModel::class.java, leftItemBinder)
        target.adapter = leftAdapter
    }

    private fun initRight(target: RecyclerView) {
        target.layoutManager = LinearLayoutManager(context)
        rightAdapter.addItemBinder(TimeModel::class.java, rightItemBinder)
        target.adapter = rightAdapter
    }

    private fun leftData() = mutableListOf(1, 2, 3)

    private fun rightData(type: Int = 0): List<String> {
        val hour = Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY)
        return when (type) {
            1 -> generateTime(hour)
            2 -> generateTime()
            0 -> generateTime()
            else -> generateTime()
        }
    }

    private fun generateTime(openHour: Int = 9, endHour: Int = 18): List<String> {
        val temp = ArrayList<String>()
        for (i in openHour..endHour) {
            temp.add("$i:00-${i + 1}:00")
        }
        return temp
    }

    fun show() {
        // requireNotNull throws IllegalArgumentException when the dialog was built without a
        // FragmentManager.
        show(requireNotNull(fm), "timedialog")
    }

    class LeftItemBinder : QuickItemBinder<DayModel>() {
        /**
         * Starts at the day setDateTime selects, so it is highlighted and returned by selectValue
         * before any tap.
         */
        var position = 0
        var itemClick: ((DayModel) -> Unit)? = null

        override fun getLayoutId(): Int {
            return R.layout.item_time_left
        }

        override fun convert(holder: BaseViewHolder, data: DayModel) {
            holder.setText(R.id.day, data.name)
            // A row is drawn as selected when its adapter position equals the stored position,
            // which gives it a white background and the group divider instead of the plain
            // divider.
            val isSelected = holder.adapterPosition == position
            holder.setBackgroundColor(
                R.id.left_root,
                if (isSelected) Color.parseColor("#FFFFFFFF") else Color.parseColor("#FFFAFAFA")
            )
            holder.setVisible(R.id.group_divider, isSelected)
            holder.setVisible(R.id.v_divider, !isSelected)
        }

        override fun onClick(
            holder: BaseViewHolder,
            view: View,
            data: DayModel,
            position: Int
        ) {
            // Stores the tap first so itemClick and the full redraw both see the new selection.
            // notifyDataSetChanged then repaints the old and new rows.
            this.position = position
            itemClick?.invoke(data)
            adapter.notifyDataSetChanged()
        }

        // Null when the selected position holds no day item
        val selectValue: DayModel?
            get() {
                // getItemOrNull yields null for an out-of-range index, for example position 0 on
                // an empty list.
                return adapter.getItemOrNull(position) as? DayModel
            }
    }

    class RightItemBinder : QuickItemBinder<TimeModel>() {
        /**
         * -1 marks "no slot chosen", so selectValue stays null until a slot is tapped.
         */
        private var position = -1

        override fun getLayoutId(): Int {
            return R.layout.item_time_right
        }

        override fun convert(holder: BaseViewHolder, data: TimeModel) {
            val isSelect = holder.adapterPosition == position
            holder.setText(R.id.time, data.part)
            holder.setVisible(R.id.pre, isSelect)
        }

        override fun onClick(
            holder: BaseViewHolder,
            view: View,
            data: TimeModel,
            position: Int
        ) {
            this.position = position
            // Redraws every row so only the tapped slot shows its marker.
            adapter.notifyDataSetChanged()
        }

        fun reset() {
            // Does not redraw by itself; the setList that follows in the left binder's click
            // handler rebinds the rows.
            position = -1
        }

        // Null when nothing is selected or the position holds no time item
        val selectValue: TimeModel?
            get() {
                return adapter.getItemOrNull(position) as? TimeModel
            }
    }
}
