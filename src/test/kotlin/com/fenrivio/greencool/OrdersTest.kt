package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.*
import com.fenrivio.greencool.adapter.TabPagerAdapter
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.fragment.OrderFragment
import com.fenrivio.greencool.fragment.OrderListFragment
import com.fenrivio.greencool.net.Cfb_256crypt
import com.fenrivio.greencool.utils.UserInfoUtils
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** Issue 9 (jobs J9-J14): the orders tab, the detail screens by status and role, cancel, delete, take, work and finish. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrdersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() = at(7)

    @After fun tearDown() { BackendServer.clock = Clock.systemDefaultZone() }

    /** The backend's time: today at [hour] o'clock (orders here are for today's 08:00-10:00 slot). */
    private fun at(hour: Int) { BackendServer.clock = Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()) }

    /** One backend call through the app's own api; the decrypted data, or the refusal's text. */
    private fun call(f: (QuestInfo) -> Observable<BaseBean>, vararg p: Pair<String, Any?>): String {
        val body = f(app.queryInfo(getJson(*p))).blockingFirst().body!!
        return if (body.businessCode != 0) body.businessDesc else if (body.data.isNullOrBlank()) "" else Cfb_256crypt.decrypt("YOUR_SECRET_KEY", body.data)
    }

    /** A uid logged in through the app's api (not the UI). */
    private fun uid(phone: String): String {
        call(api::sendSMS, "phone" to phone, "type" to "1")
        return JSONObject(call(api::login, "phone" to phone, "code" to BackendServer.smsCode(phone))).getString("uid")
    }

    /** A new order of [uid] (coupon, else balance) made with addOrder through the app's api; its id. */
    private fun order(uid: String, items: String = "101:2,201:1"): String {
        if (call(api::getAddrList, "uid" to uid) == "[]")
            call(api::editAddr, "uid" to uid, "address" to "文三路", "detaile" to "1号", "houseNumber" to "101", "name" to "王", "phone" to "13700000000", "code" to "330106", "latitude" to 30.28, "longitude" to 120.13, "isDefault" to "1")
        JSONObject(call(api::index, "uid" to uid)).optJSONObject("coupon")?.let { call(api::addCoupon, "uid" to uid, "id" to it.getString("id")) }
        val coupon = JSONArray(call(api::getCouponList, "uid" to uid, "status" to "1")).optJSONObject(0)?.getString("id")
        assertEquals("", call(api::addOrder, "uid" to uid, "addressId" to JSONArray(call(api::getAddrList, "uid" to uid)).getJSONObject(0).getString("id"),
            "type" to if (coupon == null) 1 else 0, "couponId" to coupon, "desc" to "", "time" to JSONObject().put("pid", LocalDate.now().toString().replace("-", "").toInt()).put("id", 1),
            "list" to JSONArray(items.split(",").map { JSONObject().put("id", it.substringBefore(":")).put("number", it.substringAfter(":").toInt()) })))
        return JSONArray(call(api::getOrderList, "uid" to uid, "roleId" to "1", "id" to "1")).getJSONObject(0).getString("orderId")
    }

    private fun act(f: (QuestInfo) -> Observable<BaseBean>, uid: String, order: String) = call(f, "uid" to uid, "orderId" to order, "roleId" to "2")

    /** Runs the app's delayed posts (tab loads, loading dialogs) and the backend until [done]. */
    private fun until(done: () -> Boolean) = assertTrue(waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); runCatching(done).getOrDefault(false) })

    private fun start(phone: String?) = Harness.launch().also { if (phone != null) Harness.logIn(it, phone); it.findViewById<BottomNavigationBar>(R.id.bottomLayout).selectTab(1) }
    private fun pager(main: Activity) = (main as MainActivity).supportFragmentManager.fragments.first { it is OrderFragment }.requireView().findViewById<ViewPager>(R.id.viewpager)
    private fun sub(main: Activity) = (pager(main).adapter as TabPagerAdapter).getItem(pager(main).currentItem) as OrderListFragment
    private fun rows(main: Activity) = sub(main).requireView().findViewById<RecyclerView>(R.id.list)
    private fun data(main: Activity) = (rows(main).adapter as BaseQuickAdapter<*, *>).data
    private fun row(main: Activity, i: Int) = rows(main).findViewHolderForAdapterPosition(i)!!.itemView
    private fun tab(main: Activity, i: Int, size: Int) { until { pager(main).adapter != null }; pager(main).currentItem = i; until { data(main).size == size } }
    private fun open(main: Activity, i: Int): Activity { row(main, i).performClick(); return next(main)!!.also { a -> until { texts(a.window.decorView).any { it.startsWith("订单号:") } } } }
    private fun confirm(id: Int = R.id.commit) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); Harness.settle(Unit, 300) }
    private fun shows(a: Activity, vararg t: String) = assertTrue(texts(a.window.decorView).toString(), texts(a.window.decorView).containsAll(t.toList()))

    @Test
    fun clientSeesCancelsAndDeletesOrders() {
        val main = start(null)
        until { Harness.dialogTexts().contains("请先登录") }
        Harness.logIn(main, "13800000021")
        val me = UserInfoUtils.instance.getUserId()
        order(me)
        sub(main).onRefresh()
        until { data(main).size == 1 }
        assertTrue(texts(rows(main)).containsAll(listOf("待接单", "共3件", "4.40")))
        val wait = open(main, 0) as WaitDetailActivity
        shows(wait, "抵扣券扣除", "文三路1号101", "无", "${LocalDate.now()} 08:00-10:00")
        click(wait.window.decorView, R.id.cancel); confirm()
        until { wait.isFinishing && data(main).isEmpty() }
        assertEquals("取消成功", toast())
        val o = order(me)
        act(api::orderTaking, uid("13900000001"), o)
        tab(main, 1, 1)
        val accepted = open(main, 0) as UserAcceptDetailActivity
        shows(accepted, "回收员张师傅", "抵扣券扣除")
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        click(accepted.window.decorView, R.id.mobile); confirm()
        assertEquals("tel:13900000001", shadowOf(accepted).nextStartedActivity.dataString)
        click(accepted.window.decorView, R.id.cancel); confirm()
        until { accepted.isFinishing }
        tab(main, 3, 2)
        assertEquals(listOf("您已取消", "您已取消"), (0..1).map { Harness.text(row(main, it), R.id.status) })
        assertEquals(View.VISIBLE, row(main, 0).findViewById<View>(R.id.delete).visibility)
        click(row(main, 0), R.id.tv_delete); confirm()
        until { data(main).size == 1 }
        assertEquals("删除成功", toast())
    }

    @Test
    fun collectorTakesWorksAndFinishesAnOrder() {
        val a = order(uid("13800000031"), "201:3"); order(uid("13800000032"))
        val main = start("13900000001")
        tab(main, 0, 2)
        val rob = open(main, 0) as RobDetailActivity
        shows(rob, "-￥1.00")
        click(rob.window.decorView, R.id.rob)
        until { rob.isFinishing && data(main).size == 1 }
        assertEquals("抢单成功", toast())
        click(row(main, 0), R.id.status)
        until { pager(main).currentItem == 1 && data(main).size == 2 }
        val acc = open(main, 1) as AcceptDetailActivity
        shows(acc, "订单号:$a", "6.00")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        click(acc.window.decorView, R.id.zb); confirm(R.id.gaode)
        assertTrue(shadowOf(acc).nextStartedActivity.dataString!!.contains("dlat=30.28&dlon=120.13"))
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        click(acc.window.decorView, R.id.lldh); confirm()
        assertEquals("tel:13700000000", shadowOf(acc).nextStartedActivity.dataString)
        click(acc.window.decorView, R.id.edit)
        acc.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.total).setText("5")
        click(acc.window.decorView, R.id.edit)
        assertEquals("10.00", Harness.text(acc.window.decorView, R.id.price))
        click(acc.window.decorView, R.id.root_add)
        val add = next(acc)!!
        val items = { (add.findViewById<ViewPager>(R.id.right).adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        until { items().findViewHolderForAdapterPosition(0) != null }
        items().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        click(add.window.decorView, R.id.finish)
        assertEquals("11.20", Harness.text(acc.window.decorView, R.id.price))
        click(acc.window.decorView, R.id.pay)
        until { acc.isFinishing }
        assertEquals("支付成功", toast())
        assertEquals("38.80", JSONObject(call(api::getUserInfo, "uid" to UserInfoUtils.instance.getUserId())).getString("balance"))
    }

    @Test
    fun takingNeedsTheDeposit() {
        val o = order(uid("13800000041"))
        val main = start("13900000002")
        tab(main, 0, 1)
        click(row(main, 0), R.id.status); confirm(R.id.confirm)
        assertEquals(ChargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("余额不足，请先充值", act(api::orderTaking, UserInfoUtils.instance.getUserId(), o))
    }

    /** Orders of [c] taken by collector 13900000001 that end finished (4), cancelled by [c] (5), by the collector (6), timed out (8) and lapsed (7). */
    private fun closedOrders(c: String) {
        val k = uid("13900000001")
        order(c).let { act(api::orderTaking, k, it); assertEquals("", call(api::finishOrder, "uid" to k, "orderId" to it, "roleId" to "2", "actualAmount" to "4.40", "list" to JSONArray("[{id:'101',number:'2'},{id:'201',number:'1'}]"))) }
        order(c).let { act(api::orderTaking, k, it); call(api::cancelOrder, "uid" to c, "orderId" to it, "roleId" to "1") }
        order(c).let { act(api::orderTaking, k, it); act(api::cancelOrder, k, it) }
        val timingOut = order(c).also { act(api::orderTaking, k, it) }
        assertEquals("进行中的订单不能删除", act(api::deletedOrder, k, timingOut))
        val lapsing = order(c)
        at(11)
        assertEquals("订单已被接走或已失效", act(api::orderTaking, k, lapsing))
        assertEquals("当前订单不能取消", act(api::cancelOrder, k, timingOut))
    }

    private fun opens(main: Activity, vararg screens: Class<*>?) = screens.forEachIndexed { i, s ->
        row(main, i).performClick()
        assertEquals(s?.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun closedOrdersOpenTheirScreensAndDeleteForTheClient() {
        val main = start("13800000051")
        closedOrders(UserInfoUtils.instance.getUserId())
        tab(main, 2, 1)
        opens(main, UserFinishDetailActivity::class.java)
        tab(main, 3, 4)
        opens(main, FlowCancelDetailActivity::class.java, UserFailureTimeOutDetailActivity::class.java, null, FailureMyCancelDetailActivity::class.java)
        val timedOut = open(main, 1)
        shows(timedOut, "+￥1.00", "回收员张师傅")
        click(timedOut.window.decorView, R.id.cancel); confirm()
        until { timedOut.isFinishing && data(main).size == 3 }
        assertEquals("删除成功", toast())
    }

    @Test
    fun closedOrdersOpenTheirScreensAndDeleteForTheCollector() {
        closedOrders(uid("13800000061"))
        val main = start("13900000001")
        tab(main, 2, 1)
        opens(main, FinishDetailActivity::class.java)
        tab(main, 3, 3)
        opens(main, FailureTimeOutDetailActivity::class.java, CollectorCancelDetailActivity::class.java, FailureUserCancelDetailActivity::class.java)
        shows(open(main, 0), "-￥1.00")
        click(row(main, 2), R.id.tv_delete); confirm()
        until { data(main).size == 2 }
    }
}
