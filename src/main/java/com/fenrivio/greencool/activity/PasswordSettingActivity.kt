/*
 * Shows the masked account number in a prompt and lets the user show or hide the text in the
 * password field by tapping the show control. Its code matches the forget screen line for line.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle

import com.github.tellebex.utils.ext.toHiddenPhoneFormat
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.ext.mobile
import com.fenrivio.greencool.ext.triggerPassword

import kotlinx.android.synthetic.main.password_setting_activity.*

class PasswordSettingActivity : BaseActivity(R.layout.password_setting_activity) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
        show.setOnClickListener {
            // triggerPassword receives the state from before this click, and the flag is flipped
            // afterwards.
            password.triggerPassword(show.isChecked)
            show.isChecked = !show.isChecked
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If mobile is null, append writes the literal text null into the prompt.
        desc.text = StringBuilder().append("请为账号 ").append(mobile?.toHiddenPhoneFormat()).toString()
    }
}
