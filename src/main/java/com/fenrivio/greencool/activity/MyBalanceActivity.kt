/*
 * Shows the user's balance, frozen money, expense and income from the profile that MainActivity
 * caches in UserInfoUtils. Three buttons open the bill record, charge and withdraw screens. A
 * spacer view is sized to the status bar, and the status bar's light mode is turned off. Values
 * are read once, in initData, so they are not refreshed if the cache changes while this screen is
 * open.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import com.github.tellebex.utils.density.DensityUtil
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.utils.StatusBarUtil
import com.fenrivio.greencool.utils.UserInfoUtils
import kotlinx.android.synthetic.main.my_balance_activity.*

class MyBalanceActivity : BaseActivity(R.layout.my_balance_activity) {

    override fun setupListener() {
        appbar_right_text.doOnClick {
            startActivity(Intent(this, BillRecordActivity::class.java))
        }

        charge.doOnClick {
            startActivity(Intent(this, ChargeActivity::class.java))
        }

        withdraw.doOnClick {
            startActivity(Intent(this, BalanceActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no cached profile the four fields keep their layout defaults.
        UserInfoUtils.instance.getUserInfo()?.let { userInfo ->
            balance.text = userInfo.balance
            freeze.text = userInfo.frozenMoney
            outcome.text = userInfo.expend
            income.text = userInfo.income
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // view6 is given exactly the status bar's height so the content below it starts under the
        // status bar.
        view6?.run {
            val statusBarHeight = DensityUtil.getStatusBarHeight(this@MyBalanceActivity)
            val layoutParams = this.layoutParams
            layoutParams.height = statusBarHeight
            // Assigning layoutParams back makes the view lay itself out again. Changing height on
            // the shared object alone would not.
            this.layoutParams = layoutParams
        }


        appbar_right_text.setText(R.string.szmx)

        // Turns light mode off, the same setting MainActivity uses on its third tab.
        StatusBarUtil.statusBarLightMode(this, false)
    }

}
