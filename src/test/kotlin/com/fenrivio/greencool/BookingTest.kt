package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.later
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.widget.WidgetHorizontal
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    private fun root(a: Activity): View = a.window.decorView

    /** The app's start, logged in as [phone] (Harness.logIn can miss its "登录成功" when a client's coupon offer pops up first). */
    private fun start(phone: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        val login = Harness.openLogin(main, phone)
        waitFor { server.BackendServer.smsCode(phone) != null }
        Harness.type(root(login), R.id.codeInfo, server.BackendServer.smsCode(phone)!!)
        click(root(login), R.id.commit)
        assertTrue(waitFor { com.fenrivio.greencool.utils.UserInfoUtils.instance.isLogin() })
        later()
        assertTrue(login.isFinishing)
        return main.also { waitFor(3000) { dialogTexts().contains("立即领取") } }
    }

    private fun <T : View> views(v: View, cls: Class<T>): List<T> = when {
        cls.isInstance(v) -> listOf(cls.cast(v)) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())
        v is ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it), cls) }
        else -> emptyList()
    }

    private fun all(a: Activity, id: Int) = views(root(a), View::class.java).filter { it.id == id }

    /** Hands [child]'s result back to [parent], as Android does when the child finishes. */
    private fun back(parent: Activity, child: Activity) {
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle(Unit, 300)
    }

    @Test
    fun probe() {
        val main = start("13800000001")
        println("main: " + texts(root(main)) + " dialog " + dialogTexts())
        ShadowDialog.getLatestDialog()?.let { click(it.window!!.decorView, R.id.confirm); waitFor { dialogTexts().contains("领取成功") }; click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm) }
        click(Harness.home(main), R.id.yjyy)
        val schedule = next(main)!!
        waitFor { all(schedule, R.id.increase).isNotEmpty() }
        println("schedule: " + texts(root(schedule)))
        click(root(schedule), R.id.confirm)
        println("empty confirm toast: " + toast() + " / " + dialogTexts())
        later()
        val plus = all(schedule, R.id.increase)
        println("plus count " + plus.size)
        plus[0].performClick(); plus[0].performClick(); plus[1].performClick(); settle(Unit, 200)
        println("after+: badge " + Harness.text(root(schedule), R.id.badge) + " price " + Harness.text(root(schedule), R.id.price))
        click(root(schedule), R.id.ashbin)
        println("pop: " + texts(ShadowDialog.getLatestDialog()?.window?.decorView ?: root(schedule)))
        click(root(schedule), R.id.confirm)
        val confirm = next(schedule)!!
        println("confirm: " + texts(root(confirm)))
        click(root(confirm), R.id.confirm)
        println("check1: " + toast())
        click(root(confirm), R.id.anchor_location)
        val select = next(confirm)!!
        waitFor(2000) { false }
        println("select: " + texts(root(select)))
        click(root(select), R.id.add)
        val add = next(select)!!
        println("add: " + texts(root(add)))
        add.findViewById<WidgetHorizontal>(R.id.addr).inputText!!.setText("深圳市民中心")
        add.findViewById<WidgetHorizontal>(R.id.addr).subInputText!!.setText("福田区福中三路")
        add.findViewById<WidgetHorizontal>(R.id.family).inputText!!.setText("3栋101")
        add.findViewById<WidgetHorizontal>(R.id.name).inputText!!.setText("王五")
        add.findViewById<WidgetHorizontal>(R.id.phone).inputText!!.setText("13800000001")
        click(root(add), R.id.save)
        waitFor { add.isFinishing }
        println("add finishing " + add.isFinishing + " " + toast() + dialogTexts())
        back(select, add)
        waitFor(2000) { false }
        println("select: " + texts(root(select)))
        all(select, R.id.swipe).firstOrNull()?.performClick(); settle(Unit, 300)
        println("select finishing " + select.isFinishing)
        back(confirm, select)
        println("confirm: " + texts(root(confirm)))
        click(root(confirm), R.id.confirm)
        println("check2: " + toast())
        click(root(confirm), R.id.time)
        waitFor { dialogTexts().isNotEmpty() }
        println("time dialog: " + dialogTexts())
    }
}
