/*
 * A screen with a next button that opens WithdrawActivity; initView only calls super and initData
 * is empty.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import kotlinx.android.synthetic.main.start_withdraw_activity.*

class BalanceActivity : BaseActivity(R.layout.start_withdraw_activity) {

    override fun setupListener() {
        // Each click starts a new WithdrawActivity while this screen stays on the back stack.
        next.doOnClick {
            startActivity(Intent(this,WithdrawActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
