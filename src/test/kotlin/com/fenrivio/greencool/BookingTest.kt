package com.fenrivio.greencool

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.later
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.text
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.ChargeActivity
import com.fenrivio.greencool.activity.MainActivity
import com.fenrivio.greencool.utils.UserInfoUtils
import com.fenrivio.greencool.widget.WidgetHorizontal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Issue 8: J7 book a pickup, J8 addresses, J18 coupons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    private fun root(a: Activity): View = a.window.decorView

    /** The app's start, located, logged in as a new client (Harness.logIn can miss "登录成功" when the coupon offer pops up first). */
    private fun start(phone: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*com.fenrivio.greencool.ext.locatedPermission)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        val login = Harness.openLogin(main, phone)
        waitFor { server.BackendServer.smsCode(phone) != null }
        Harness.type(root(login), R.id.codeInfo, server.BackendServer.smsCode(phone)!!)
        click(root(login), R.id.commit)
        assertTrue(waitFor { UserInfoUtils.instance.isLogin() })
        later()
        assertTrue(login.isFinishing && waitFor(3000) { dialogTexts().contains("立即领取") })
        return main
    }

    private fun <T : View> views(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())

    private fun all(v: View, id: Int) = views(v, View::class.java).filter { it.id == id }

    /** A tap on the row that shows [text]. */
    private fun tap(root: View, text: String) {
        var v: View = views(root, TextView::class.java).first { it.text.toString() == text }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); settle(Unit, 300)
    }

    /** Hands [child]'s result back to [parent], as Android does when the child finishes. */
    private fun back(parent: Activity, child: Activity) {
        assertTrue(child.isFinishing)
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle(Unit, 1000)
    }

    private fun field(a: Activity, id: Int, value: String) = a.findViewById<WidgetHorizontal>(id).inputText!!.setText(value)

    /** NewAddrActivity from the address list, the place filled as the map picker's result does. */
    private fun newAddr(list: Activity, place: String, phone: String): Activity {
        click(root(list), R.id.add)
        val add = next(list)!!
        add.findViewById<WidgetHorizontal>(R.id.addr).subInputText!!.setText("福田区福中三路")
        field(add, R.id.addr, place); field(add, R.id.family, "3栋101"); field(add, R.id.name, "王五"); field(add, R.id.phone, phone)
        click(root(add), R.id.save)
        waitFor { add.isFinishing }
        return add
    }

    /** Home "yjyy" → ScheduleActivity with its categories loaded. */
    private fun schedule(main: Activity): Activity {
        ShadowDialog.getLatestDialog()?.dismiss()
        click(Harness.home(main), R.id.yjyy)
        return next(main)!!.also { s -> assertTrue(waitFor { all(root(s), R.id.increase).isNotEmpty() }) }
    }

    @Test
    fun j7_j18_bookWithNewAddressTimeAndCoupon_checksInOrder_orderOnFirstTab_couponUsed() {
        val main = start("13800130001")
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        assertTrue(waitFor { dialogTexts().contains("领取成功") })
        val s = schedule(main)
        all(root(s), R.id.increase).forEach { it.performClick() }
        click(root(s), R.id.confirm)
        val c = next(s)!!
        click(root(c), R.id.confirm)
        assertEquals("请选择预约地址", toast())
        click(root(c), R.id.anchor_location)
        val select = next(c)!!
        back(select, newAddr(select, "深圳市民中心", "13800130001"))
        all(root(select), R.id.swipe)[0].performClick()
        back(c, select)
        assertEquals(listOf("深圳市民中心3栋101", "王五 13800130001"), listOf(text(root(c), R.id.location_text), text(root(c), R.id.detail)))
        click(root(c), R.id.confirm)
        assertEquals("请选择预约时间", toast())
        click(root(c), R.id.time)
        assertTrue(waitFor { dialogTexts().contains("选择预约时间") })
        val slot = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.right).getChildAt(0)
        slot.performClick(); click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        assertTrue(text(root(c), R.id.time).endsWith(texts(slot)[0]))
        click(root(c), R.id.confirm)
        assertEquals("请选择扣费方式", toast())
        click(root(c), R.id.select_fee)
        val fee = next(c)!!
        tap(root(fee), "回收券")
        val coupon = next(fee)!!
        assertTrue(waitFor { all(root(coupon), R.id.select).isNotEmpty() })
        all(root(coupon), R.id.select)[0].performClick()
        back(fee, coupon)
        back(c, fee)
        assertEquals("回收抵扣券", text(root(c), R.id.select_fee))
        click(root(c), R.id.confirm)
        assertTrue(waitFor { dialogTexts().contains("   预约成功\n请耐心等待") })
        later()
        assertEquals(MainActivity::class.java.name, shadowOf(c).nextStartedActivity.component!!.className)
        assertEquals(1, main.findViewById<ViewPager>(R.id.tabLayout).currentItem)
        assertTrue(waitFor { texts(root(main)).contains("共2件") })
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        println("ORDERS " + texts(root(main)))
        // J18: the coupon moved from unused to used
        main.findViewById<BottomNavigationBar>(R.id.bottomLayout).selectTab(2); settle(Unit, 500)
        tap(root(main), "我的优惠券")
        val mine = next(main)!!
        settle(Unit, 2000)
        assertFalse(texts(root(mine)).contains("回收抵扣券"))
        click(root(mine), R.id.used)
        assertTrue(waitFor { texts(root(mine)).contains("回收抵扣券") })
        click(root(mine), R.id.expired)
        assertTrue(waitFor { !texts(root(mine)).contains("回收抵扣券") })
    }
}
