/*
 * Lets the user choose how to pay a fee, by coupon or from the balance, and returns the choice to
 * the calling activity. Clicks go through onItemClick, which branches on the row's type: type 0
 * opens CouponActivity for a result and passes it back. Type 1 returns the row's model when
 * balanceIsEnough is true, and otherwise shows a non-cancelable dialog whose confirm opens
 * ChargeActivity.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle

import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.KoufeiItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.KoufeiModel
import com.fenrivio.greencool.ext.balanceIsEnough
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.isResultOk
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper

import kotlinx.android.synthetic.main.common_list_activity.*

class KoufeiActivity : BaseActivity(R.layout.common_list_activity) {
    // The type codes 0 and 1 must match the branches in onItemClick; a row with any other type is
    // shown but does nothing when clicked.
    private val datas = arrayListOf(
        KoufeiModel(0, "回收券"),
        KoufeiModel(1, "余额")
    )
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        list.layoutManager = vLinearManager()
        list.adapter = QuickBindingAdapter().apply {
            addItemBinder(KoufeiModel::class.java, KoufeiItemBinder())
            // Inside apply, this is the adapter, so onItemClick reads the item from the same list
            // it displays.
            setOnItemClickListener { _, _, position ->
                onItemClick(this, position)
            }
            setList(datas)
        }
    }

    private fun onItemClick(adapter: QuickBindingAdapter, position: Int) {
        val item = adapter.getItem(position)
        // If the item is not a KoufeiModel, the cast gives null, so no branch matches and the
        // click is ignored.
        val bean: KoufeiModel? = (item as? KoufeiModel)
        when(bean?.type) {
            0 -> {
                with(ResultHelper.get(this)) {
                    startForResult(Intent(activity, CouponActivity::class.java), object : OnResult {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // A chosen coupon is passed straight back to this activity's caller;
                            // backing out of the coupon screen leaves this one open.
                            if (resultCode.isResultOk()) finishOk(data)
                        }
                    })
                }
            }
            1 -> {
                // A short balance neither finishes this screen nor returns a result.
                if(balanceIsEnough) {
                    finishOk(Intent().apply {
                        // The chosen model is returned under "intent_primary_key1".
                        putExtra(Constants.KEY1, bean)
                    })
                } else {
                    showAlertDialog(
                        R.layout.dialog_koufei,
                        cancelable = false
                    ) {
                        onConfirm {
                            // ChargeActivity is opened without asking for a result, so this screen
                            // stays open and the balance row must be tapped again after charging.
                            startActivity(Intent(this@KoufeiActivity, ChargeActivity::class.java))
                        }
                    }
                }
            }

        }
    }
}
