/*
 * Shows the app version name and opens the user protocol page in WebActivity, passing the first
 * and second values of Urls.USER_PROTOCOL.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.common.Urls
import com.fenrivio.greencool.utils.SystemUtil
import kotlinx.android.synthetic.main.about_activity.*

class AboutActivity : BaseActivity(R.layout.about_activity) {

    override fun setupListener() {
        version_label.doOnClick { }
        policy.doOnClick {
            WebActivity.start(this@AboutActivity,Urls.USER_PROTOCOL.first,Urls.USER_PROTOCOL.second)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The version name comes from SystemUtil, which is given this activity as context.
        version.text=SystemUtil.getAppVersionName(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

}
