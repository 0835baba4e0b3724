/*
 * Waits for PasswordView to report that a full password has been typed. It then passes that input
 * to showSuccess together with a step that opens PasswordSettingActivity.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle

import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.widget.PasswordView

import kotlinx.android.synthetic.main.password_verify_activity.*

class PasswordVerifyActivity : BaseActivity(R.layout.password_verify_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setupListener() {
        password.setInputListener(object : PasswordView.InputListener {
            override fun onInputCompleted(input: String) {
                // Navigation is handed to showSuccess as a lambda, so showSuccess decides whether
                // and when the settings screen opens.
                showSuccess(input) {
                    startActivity(Intent(this@PasswordVerifyActivity, PasswordSettingActivity::class.java))
                }
            }
        })
    }

}
