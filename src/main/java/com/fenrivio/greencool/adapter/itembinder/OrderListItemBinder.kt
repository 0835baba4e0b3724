/*
 * Binds an order card in an order list: order number, a status label and colour chosen by status
 * code and the user's role, amount, item count, and a nested four-column grid of up to four goods
 * pictures. Each bind builds a fresh inner adapter with ImageItemBinder for the grid. Touches
 * released on the grid are passed on as clicks on the whole card, so the card's own click handling
 * still runs.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.bean.ImageModel
import com.fenrivio.greencool.bean.OrderModel
import com.fenrivio.greencool.ext.gridLayoutManager
import com.fenrivio.greencool.ext.load
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.utils.UserInfoUtils

class OrderListItemBinder : QuickItemBinder<OrderModel>() {
    override fun convert(holder: BaseViewHolder, data: OrderModel) {
        // A null orderId falls back to a fixed unknown-order label instead of printing null.
        holder.setText(R.id.name, data.orderId?.let { "订单号:$it" } ?: "未知订单号")
        val status = holder.getView<TextView>(R.id.status)
        // A recycled row may come from a deletable order; only the branches below show the icon.
        holder.getView<ImageView>(R.id.delete).visibility = View.GONE
        when (data.status) {
            1 -> {
                // Status 1 is labelled by role: role id "1" sees the awaiting-acceptance text, and
                // every other role sees the grab-order text.
                if (UserInfoUtils.instance.getRoleId()== "1") {
                    holder.setText(R.id.status, "待接单")
                }else {
                    holder.setText(R.id.status, "抢单")
                }

                status.setTextColor(ContextCompat.getColor(context, R.color.orange_1))
            }
            2 -> {
                holder.setText(R.id.status, "已接单")
                status.setTextColor(ContextCompat.getColor(context, R.color.color_1))
            }
            4 -> {
                holder.setText(R.id.status, "已完成")
                status.setTextColor(ContextCompat.getColor(context, R.color.color_2))
                // Only statuses 4 and 5 reveal the delete icon that was hidden above.
                holder.getView<ImageView>(R.id.delete).visibility=View.VISIBLE
            }
            5 -> {
                if (roleId=="1") {
                    holder.setText(R.id.status, "您已取消")
                }
                else {
                    holder.setText(R.id.status, "用户取消")
                }
                    holder.getView<ImageView>(R.id.delete).visibility=View.VISIBLE
                status.setTextColor(ContextCompat.getColor(context, R.color.color_4))
            }
            6 -> {
                holder.setText(R.id.status, "回收员取消")
                status.setTextColor(ContextCompat.getColor(context, R.color.color_4))
            }
            8 -> {
                holder.setText(R.id.status, "超时")
                status.setTextColor(ContextCompat.getColor(context, R.color.color_3))
            }
            7 -> {
                holder.setText(R.id.status, "流单")
                status.setTextColor(ContextCompat.getColor(context, R.color.color_5))
            }
        }
        holder.setText(R.id.price, "${data.amount}")
        holder.setText(R.id.count, "共" + data.number + "件")
        // The more marker shows once the order has 4 or more pictures; a null list counts as 0.
        holder.setVisible(R.id.more, (data.list?.size ?: 0) >= 4)
        setupImageList(holder.getView(R.id.images), holder, data)
    }

    private fun setupImageList(list: RecyclerView, holder: BaseViewHolder, data: OrderModel) {
        // forward taps on the image grid to the item itself
        list.setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves every event unconsumed, so the grid still handles it, and
            // ACTION_UP additionally clicks the card.
            override fun onTouch(view: View?, motionEvent: MotionEvent) = when (motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    holder.itemView.performClick()
                    false
                }
                else -> false
            }
        })
        // Four columns match the four-picture cap applied below.
        list.layoutManager = list.context.gridLayoutManager(4)
        val adapter = QuickBindingAdapter().apply {
            addItemBinder(ImageModel::class.java, ImageItemBinder())
        }
        // Caps the grid at the first four pictures, e.g. 6 pictures show indexes 0 to 3; with 4 or
        // fewer, the list, or null, is passed as it is.
        if ((data.list?.size ?: 0) > 4) {
            adapter.setList(data.list?.subList(0, 4))
        } else {
            adapter.setList(data.list)
        }
        list.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.item_order_fragment

    /**
     * Binds one picture cell of the grid: the image comes from imgUrl when the layout has a pic
     * view, and the name is shown, with null shown as empty text.
     */
    class ImageItemBinder : QuickItemBinder<ImageModel>() {
        override fun convert(holder: BaseViewHolder, data: ImageModel) {
            holder.getViewOrNull<ImageView>(R.id.pic)?.run {
                load(data.imgUrl)
            }
            holder.setText(R.id.name, data.name ?: "")
        }

        override fun getLayoutId(): Int = R.layout.item_pic2
    }
}
