package com.fenrivio.greencool

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.type
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.net.Cfb_256crypt
import com.fenrivio.greencool.utils.UserInfoUtils
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId

/** Issue 9 (jobs J9-J14): the orders tab, the detail screens by status and role, cancel, delete, take, work and finish. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrdersTest {
    private val sms = ByteArrayOutputStream()
    private val sysOut = System.out

    @Before fun setUp() {
        System.setOut(PrintStream(object : OutputStream() { override fun write(b: Int) { sms.write(b); sysOut.write(b) } }, true))
        at(7)
    }

    @After fun tearDown() { System.setOut(sysOut); BackendServer.clock = Clock.systemDefaultZone() }

    /** The backend's time: today at [hour] o'clock. */
    private fun at(hour: Int) { BackendServer.clock = Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()) }

    /** Logs in through the home screen's login button and LoginActivity, reading the code the SMS gateway printed. */
    private fun login(main: Activity, phone: String) {
        click(main.window.decorView, R.id.login)
        val login = next(main)!!
        type(login.window.decorView, R.id.phone, phone)
        click(login.window.decorView, R.id.commit)
        waitFor { sms.toString().contains("[sms] $phone ") }
        type(login.window.decorView, R.id.codeInfo, Regex("\\[sms] $phone (\\d+)").findAll(sms.toString()).last().groupValues[1])
        click(login.window.decorView, R.id.commit)
        waitFor { login.isFinishing }
    }

    /** One backend call through the app's own api; the decrypted data. */
    private fun call(f: (QuestInfo) -> Observable<BaseBean>, vararg p: Pair<String, Any?>): String {
        val body = f(RuntimeEnvironment.getApplication().queryInfo(getJson(*p))).blockingFirst().body!!
        assertEquals(body.businessDesc, 0, body.businessCode)
        return if (body.data.isNullOrBlank()) "" else Cfb_256crypt.decrypt("YOUR_SECRET_KEY", body.data)
    }

    /** An order of the logged-in client (address, coupon, today's 08:00-10:00 slot) made with addOrder through the app's api. */
    private fun order(items: String = "101:2,201:1"): String {
        val uid = UserInfoUtils.instance.getUserId()
        if (JSONArray(call(api::getAddrList, "uid" to uid)).length() == 0)
            call(api::editAddr, "uid" to uid, "address" to "杭州市西湖区文三路", "detaile" to "1号", "houseNumber" to "101", "name" to "王", "phone" to "13700000000", "code" to "330106", "latitude" to 30.28, "longitude" to 120.13, "isDefault" to "1")
        val addr = JSONArray(call(api::getAddrList, "uid" to uid)).getJSONObject(0).getString("id")
        var coupons = JSONArray(call(api::getCouponList, "uid" to uid, "status" to "1"))
        if (coupons.length() == 0) {
            call(api::addCoupon, "uid" to uid, "id" to JSONObject(call(api::index, "uid" to uid)).getJSONObject("coupon").getString("id"))
            coupons = JSONArray(call(api::getCouponList, "uid" to uid, "status" to "1"))
        }
        call(api::addOrder, "uid" to uid, "addressId" to addr, "type" to 0, "couponId" to coupons.getJSONObject(0).getString("id"), "desc" to "",
            "time" to JSONObject().put("pid", LocalDate.now().toString().replace("-", "").toInt()).put("id", 1),
            "list" to JSONArray(items.split(",").map { JSONObject().put("id", it.substringBefore(":")).put("number", it.substringAfter(":").toInt()) }))
        return ""
    }

    @Test
    fun explore() {
        val main = Harness.launch()
        login(main, "13800000011")
        order()
        val pager = main.findViewById<ViewPager>(R.id.tabLayout)
        pager.currentItem = 1
        settle(Unit, 3000)
        texts(main.window.decorView).forEach { println("  | $it") }
        Harness.screenshot(main, "j9-explore")
    }
}
