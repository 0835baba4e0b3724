/*
 * Builds the personal page on first load: a header with avatar, nickname and balance, and a menu
 * list whose rows open other screens. showUser redraws the header and the menu from a user, or
 * from null for the logged-out state. It runs with null at load, with each user the shared login
 * LiveData emits, and with null again on a "LOGIN_OUT" bus event. Row clicks go through open,
 * which maps a row's title to an activity, so the titles in showUser and open must match exactly.
 */
package com.fenrivio.greencool.fragment

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.ifEmpty
import com.fenrivio.greencool.R
import com.fenrivio.greencool.activity.AboutActivity
import com.fenrivio.greencool.activity.ContactUsActivity
import com.fenrivio.greencool.activity.EditInfoActivity
import com.fenrivio.greencool.activity.LoginActivity
import com.fenrivio.greencool.activity.MessageActivity
import com.fenrivio.greencool.activity.MyBalanceActivity
import com.fenrivio.greencool.activity.MyCouponActivity
import com.fenrivio.greencool.activity.SelectAddrActivity
import com.fenrivio.greencool.activity.SettingActivity
import com.fenrivio.greencool.base.BaseLazyFragment
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.MyUiBean
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.hide
import com.fenrivio.greencool.ext.isLogin
import com.fenrivio.greencool.ext.load
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.vLinearManager
import kotlinx.android.synthetic.main.fragment_my.*

/**
 * The "my" tab: the logged-in user (or a login prompt) and the rows to the user's own screens.
 */
class MyFragment : BaseLazyFragment() {

    // Each row shows the MyUiBean's icon drawable and title. showUser replaces the whole list on
    // every redraw.
    private val menu = object : BaseQuickAdapter<MyUiBean, BaseViewHolder>(R.layout.item_my) {
        override fun convert(holder: BaseViewHolder, item: MyUiBean) {
            holder.setImageDrawable(R.id.icon, item.icon)
            holder.setText(R.id.title, item.title)
        }
    }

    override fun contentView() = R.layout.fragment_my

    // Sets up the list, the clicks and the observers. The first showUser(null) draws the
    // logged-out state until a user arrives.
    override fun onLazyLoad() {
        list.layoutManager = requireContext().vLinearManager()
        list.adapter = menu
        // Clicks are dispatched by the row's title, not by its position, because the client-only
        // rows may be filtered out and shift the positions.
        menu.setOnItemClickListener { _, _, position -> open(menu.getItem(position).title) }
        // isLogin is checked at click time, so the header follows the current login state rather
        // than the state at load.
        header.doOnClick {
            startActivity(Intent(context, if (isLogin()) EditInfoActivity::class.java else LoginActivity::class.java))
        }
        showUser(null)
        observe(shareViewModel.login, Observer<UserInfoBean> { showUser(it) })
        // The Int carried by the logout event is ignored; it only redraws the page as logged out.
        LiveDataBus.observe(this, "LOGIN_OUT", Observer<Int> { showUser(null) })
    }

    // Null means logged out: the default head picture, the login prompt, and a hidden balance.
    private fun showUser(user: UserInfoBean?) {
        icon.load(user?.headPicUrl, R.drawable.default_head)
        nick.text = if (user == null) "点击登录" else user.nickName
        balance.hide(user == null)
        // "0.0" is the fallback passed to ifEmpty when there is no user or no balance.
        balance.text = "余额：${ifEmpty(user?.balance, "0.0")}"
        // Coupons and addresses belong to clients; nobody logged in counts as a client (role "1").
        val client = (user?.role ?: "1") == "1"
        // The filter keeps rows whose display is true. For a role other than "1", the coupon and
        // address rows are built with false and disappear.
        menu.setList(listOf(
            MyUiBean(drawable(R.drawable.home_icon_sphy), "我的余额"),
            MyUiBean(drawable(R.drawable.home_icon_yhfl), "我的优惠券", client),
            MyUiBean(drawable(R.drawable.icon_map_location), "地址管理", client),
            MyUiBean(drawable(R.drawable.home_icon_mfsm), "消息中心"),
            MyUiBean(drawable(R.drawable.icon_service2), "联系客服"),
            MyUiBean(drawable(R.drawable.icon_setting_default), "设置"),
            MyUiBean(drawable(R.mipmap.ic_launcher), "关于我们")
        ).filter { it.display })
    }

    // The !! turns a missing drawable into an immediate crash instead of a null icon.
    private fun drawable(id: Int) = ContextCompat.getDrawable(requireContext(), id)!!

    // A title that matches none of the branches opens AboutActivity, so a renamed row lands there.
    // Only the message, service and about titles skip doWhenLogin.
    private fun open(title: String) {
        val intent = Intent(context, when (title) {
            "我的余额" -> MyBalanceActivity::class.java
            "我的优惠券" -> MyCouponActivity::class.java
            // A String title under this key opens the address list to manage, not to pick.
            "地址管理" -> SelectAddrActivity::class.java
            "消息中心" -> MessageActivity::class.java
            "联系客服" -> ContactUsActivity::class.java
            "设置" -> SettingActivity::class.java
            else -> AboutActivity::class.java
        })
        if (title == "地址管理") intent.putExtra(Constants.KEY1, title)
        // Screens that read the user's own data ask for a login first.
        if (title == "消息中心" || title == "联系客服" || title == "关于我们") startActivity(intent)
        else shareViewModel.doWhenLogin { startActivity(intent) }
    }

    companion object {
        fun newInstance(): MyFragment = MyFragment()
    }
}
