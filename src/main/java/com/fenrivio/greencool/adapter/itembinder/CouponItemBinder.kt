/*
 * Binds a coupon row with value, name and validity text, and lets only usable coupons be chosen
 * through the select view. needHide decides usability: a hidden coupon loses its select view, has
 * its texts and background disabled, and shows a status badge instead. Child clicks reach
 * onChildClick only for the ids registered in init.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.View
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.CouponModel

class CouponItemBinder(private val onClick: (CouponModel) -> Unit) :
    QuickItemBinder<CouponModel>() {

    init {
        // Without this registration, taps on the select view would not reach onChildClick.
        addChildClickViewIds(R.id.select)
    }

    override fun convert(holder: BaseViewHolder, data: CouponModel) {
//        -   2: 已使用
//        -   3: 已过期
        with(data) {
            holder.setText(R.id.amount, faceValue.toString())
            holder.setText(R.id.balance, name.toString())
            holder.setText(R.id.time, "有效期：$couponTime")
            // For example, needHide = true makes select invisible and status_badge visible, and it
            // disables amount, balance, unit and bg_coupon.
            val isUseful = !needHide
            holder.setVisible(R.id.select, isUseful)
            holder.setVisible(R.id.status_badge, !isUseful)
            holder.setEnabled(R.id.amount, isUseful)
            holder.setEnabled(R.id.balance, isUseful)
            holder.setEnabled(R.id.unit, isUseful)
            holder.setEnabled(R.id.bg_coupon, isUseful)
            // Status 2 picks the used icon and status 3 the expired icon. Any other status yields
            // null, which leaves the badge image as it was.
            val res = when(status) {
                2 -> {
                    R.drawable.icon_coupon_used
                }
                3 -> {
                    R.drawable.icon_coupon_expired
                }
                else -> null
            }
            res?.let {
                holder.setImageResource(R.id.status_badge, it)
            }
        }


    }

    override fun onChildClick(holder: BaseViewHolder, view: View, data: CouponModel, position: Int) {
        if (view.id == R.id.select) {
            onClick(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_select_coupon
    }
}
