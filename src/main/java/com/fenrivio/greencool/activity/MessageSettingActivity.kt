/*
 * A settings screen built from a clear button and two switches that act on the same view group.
 * Clearing opens a bottom sheet in which both buttons only dismiss it. Unchecking switch_message
 * hides group. Any change to switch_mode opens an alert whose confirm also hides group.
 */
package com.fenrivio.greencool.activity

import android.content.Context
import android.os.Bundle
import com.github.tellebex.utils.dialog.BottomDialog
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.ext.gone
import com.fenrivio.greencool.ext.showAlertDialog
import kotlinx.android.synthetic.main.message_setting_activity.*

/**
 * 设置
 */
class MessageSettingActivity : BaseActivity(R.layout.message_setting_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        clear?.doOnClick {
            BottomDialog(this, R.layout.dialog_clear_message, { dialog: BottomDialog, helper ->
                helper.setOnClickListener(R.id.cancel) {
                    dialog.dismiss()
                }
                helper.setOnClickListener(R.id.confirm) {
                    dialog.dismiss()
                }
            }).showNow()
        }

        // gone(!isChecked): unchecked gives gone(true), so the group is hidden, and checking it
        // again shows it.
        switch_message?.setOnCheckedChangeListener { _, isChecked ->
            group.gone(!isChecked)
        }

        // Fires for both on and off, because the checked state is ignored.
        switch_mode?.setOnCheckedChangeListener { _, _ ->
            showDialog(this)
        }
    }

    private fun showDialog(context: Context) {
        showAlertDialog {
            onConfirm {
                // Hides the group whatever switch_message currently shows, so the two switches can
                // disagree.
                group.gone()
            }
        }
    }
}
