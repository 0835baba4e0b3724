/*
 * Shows the current account's mobile number in masked form and offers two ways forward. Remember
 * opens PasswordVerifyActivity and forget opens PasswordForgetActivity.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle

import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.toHiddenPhoneFormat
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.ext.mobile

import kotlinx.android.synthetic.main.start_password_activity.*

class PasswordActivity : BaseActivity(R.layout.start_password_activity) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
        remember.doOnClick {
            startActivity(Intent(this, PasswordVerifyActivity::class.java))
        }

        forget.doOnClick {
            startActivity(Intent(this, PasswordForgetActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // When mobile is null the masking is skipped, and the text is set to null, so the field
        // shows empty.
        phone.text = mobile?.toHiddenPhoneFormat()
    }
}
