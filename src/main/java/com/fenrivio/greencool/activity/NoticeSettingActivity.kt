/*
 * Notification settings screen whose two buttons each open MessageSettingActivity. It adds no view
 * setup beyond the base class and loads no data.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity

class NoticeSettingActivity : BaseActivity(R.layout.notice_setting_activity) {
    override fun setupListener() {
        findViewById<AppCompatTextView>(R.id.modify).doOnClick {
            startActivity(Intent(this, MessageSettingActivity::class.java))
        }

        // Same destination as the modify button, with no extras on either intent.
        findViewById<AppCompatTextView>(R.id.next).doOnClick {
            startActivity(Intent(this, MessageSettingActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
