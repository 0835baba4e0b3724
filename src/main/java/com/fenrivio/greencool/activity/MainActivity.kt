/*
 * Hosts a three-page pager (tabLayout) switched by a bottom navigation bar, and keeps the cached
 * user profile current. initBottom wires the bar before initUi fills the pager with the home,
 * order and "my" pages. Each onResume re-fetches the user info for a non-blank uid and stores it
 * in the shared UserInfoUtils instance, which other screens such as MyBalanceActivity read. A
 * LiveDataBus message on "ORDER_TAG" moves both the bar and the pager to the order page.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.finance.util.bus.LiveDataBus
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.PagerAdapter
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.request
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.fragment.HomeFragment
import com.fenrivio.greencool.fragment.MyFragment
import com.fenrivio.greencool.fragment.OrderFragment
import com.fenrivio.greencool.utils.StatusBarUtil
import com.fenrivio.greencool.utils.UserInfoUtils
import kotlinx.android.synthetic.main.activity_home.*

class MainActivity : BaseActivity(R.layout.activity_home) {

    private val fragmentData: ArrayList<Fragment> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initUi()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // A blank uid skips the request, so the cached user info is left as it was.
        if (uid.isNotBlank()) {
            getUserInfo(uid)
        }
    }

    private fun getUserInfo(uid: String) {
        api.getUserInfo(queryInfo(getJson("uid" to uid)))
            .request<UserInfoBean>(this, false) {
                // Overwrites the shared cache on every successful response, so screens opened
                // later read the latest values.
                UserInfoUtils.instance.setUserInfo(it)
            }
    }

    private fun initUi() {
        initBottom()

        fragmentData.add(HomeFragment.newInstance())
        fragmentData.add(OrderFragment.newInstance())
        fragmentData.add(MyFragment.newInstance())
        // Page order here must match the bar's tab positions, because onTabSelected passes its
        // position straight to currentItem.
        tabLayout.adapter = PagerAdapter(fragmentData, supportFragmentManager)
        // With 3 pages, a limit of 3 keeps every page alive, so switching tabs does not recreate
        // them.
        tabLayout.offscreenPageLimit = fragmentData.size

        // Tied to this activity's lifecycle. Any posted Int triggers the switch, because the value
        // is ignored.
        LiveDataBus.observe(this, "ORDER_TAG", Observer<Int> {
            // The bar and the pager are both set to index 1 so the highlighted tab matches the
            // shown page.
            bottomLayout.setTab(1)
            tabLayout.currentItem = 1
        })
    }


    private fun initBottom() {
        bottomLayout.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                tabLayout.currentItem = position
                // Pages 0 and 1 turn status-bar light mode on and page 2 turns it off. Any other
                // position leaves it unchanged.
                when (position) {
                    0 -> StatusBarUtil.statusBarLightMode(this@MainActivity, true)
                    1 -> StatusBarUtil.statusBarLightMode(this@MainActivity, true)
                    2 -> StatusBarUtil.statusBarLightMode(this@MainActivity, false)
                }
            }

            override fun onTabUnselected(position: Int) {
            }

            override fun onTabReselected(position: Int) {
            }
        })
    }

}
