/*
 * Robolectric tests that drive the app's orders tab and its detail screens against the in-process
 * BackendServer, whose clock is pinned to a fixed hour. The call and act helpers talk to the
 * backend through the app's own api and return either the decrypted data or the refusal text. The
 * order, finished and closedOrders helpers use them to build each customer's orders before the UI
 * is checked. start must run first: it sets main, which every view helper (pager, sub, rows, row,
 * open, tab) reads to reach the current list page. until pumps the main looper between polls.
 */
package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.activity.*
import com.fenrivio.greencool.adapter.TabPagerAdapter
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.OrderModel
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.fragment.OrderFragment
import com.fenrivio.greencool.fragment.OrderListFragment
import com.fenrivio.greencool.net.Cfb_256crypt
import com.finance.util.bus.LiveDataBus
import com.fenrivio.greencool.utils.UserInfoUtils
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.time.*

/** Issue 9 (jobs J9-J14): the orders tab, the detail screens by status and role, cancel, delete, take, work and finish. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
class OrdersTest {
    // The Robolectric application; queryInfo builds each request from it.
    private val app = RuntimeEnvironment.getApplication()
    // Set only by start(), so the view helpers throw if a test reads them before start().
    private lateinit var main: Activity

    /** The backend's time: today at [hour] o'clock (the orders are for today's 08:00-10:00 slot). */
    private fun at(hour: Int) { BackendServer.clock = Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()) }
    // Puts the backend clock back on system time so the hour fixed by at() does not carry into the
    // next test.
    @After fun tearDown() { BackendServer.clock = Clock.systemDefaultZone(); Harness.end() }

    /** A call through the app's api as [uid] (or as whoever is logged in): its data, or the refusal. */
    private fun call(f: (QuestInfo) -> Observable<BaseBean>, uid: String, vararg p: Pair<String, Any?>): String {
        // blockingFirst waits for the api's first response; the !! throws when that response has
        // no body.
        val body = f(app.queryInfo(getJson("uid" to uid, *p))).blockingFirst().body!!
        // A nonzero businessCode yields businessDesc, which is the refusal text the tests compare.
        // Blank data yields "", which the success checks on addOrder and finishOrder expect.
        // Anything else is decrypted to JSON text.
        return if (body.businessCode != 0) body.businessDesc else if (body.data.isNullOrBlank()) "" else Cfb_256crypt.decrypt("YOUR_SECRET_KEY", body.data)
    }
    // Role "2" is the one the collector uses throughout this file; closedOrders passes "1" when
    // the customer cancels.
    private fun act(f: (QuestInfo) -> Observable<BaseBean>, uid: String, order: String, role: String = "2") = call(f, uid, "orderId" to order, "roleId" to role)

    // The backend's current SMS code for the phone is read back, so the login always uses the code
    // just sent.
    private fun uid(phone: String): String {
        call(api::sendSMS, "", "phone" to phone, "type" to "1")
        return JSONObject(call(api::login, "", "phone" to phone, "code" to BackendServer.smsCode(phone))).getString("uid")
    }

    /** A new order of [c] (coupon, else balance) for today 08:00-10:00; its id. */
    private fun order(c: String, items: String = "[{id:'101',number:2},{id:'201',number:1}]"): String {
        // An address is added only while the list is "[]", so later orders of the same customer
        // reuse it; its coordinates and phone reappear later in the map intent and the tel: URI.
        if (call(api::getAddrList, c) == "[]") call(api::editAddr, c, "address" to "文三路", "detaile" to "1号", "houseNumber" to "101", "name" to "王", "phone" to "13700000000", "code" to "330106", "latitude" to 30.28, "longitude" to 120.13)
        // A coupon is claimed only when index offers one; otherwise optJSONObject gives null and
        // the step is skipped.
        JSONObject(call(api::index, c)).optJSONObject("coupon")?.let { call(api::addCoupon, c, "id" to it.getString("id")) }
        // The first coupon of status 1, or null. With null the order is placed as type 1, with a
        // coupon as type 0.
        val coupon = JSONArray(call(api::getCouponList, c, "status" to "1")).optJSONObject(0)?.getString("id")
        // pid is today's ISO date with the dashes removed, read as an eight-digit int; slot id 1
        // is the 08:00-10:00 slot the tests show.
        assertEquals("", call(api::addOrder, c, "addressId" to JSONArray(call(api::getAddrList, c)).getJSONObject(0).getString("id"), "type" to if (coupon == null) 1 else 0,
            "couponId" to coupon, "desc" to "", "time" to JSONObject().put("pid", LocalDate.now().toString().replace("-", "").toInt()).put("id", 1), "list" to JSONArray(items)))
        // The id returned is that of the first entry in the customer's list.
        return JSONArray(call(api::getOrderList, c, "roleId" to "1", "id" to "1")).getJSONObject(0).getString("orderId")
    }

    /** An order of [c] that collector [k] took and finished for 4.40 (which [c] gets). */
    private fun finished(c: String, k: String) = order(c).also { act(api::orderTaking, k, it); assertEquals("", call(api::finishOrder, k, "orderId" to it, "roleId" to "2", "list" to JSONArray("[{id:'101',number:'2'},{id:'201',number:'1'}]"))) }

    /** Runs the app's delayed posts (tab loads, loading dialogs) and the backend until [done]. */
    private fun until(done: () -> Boolean) = assertTrue(Harness.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); runCatching(done).getOrDefault(false) })

    /** Launches, runs [setup] (api calls made while logged in act as that user), logs in and opens the orders tab. */
    private fun start(phone: String?, setup: () -> Unit) { at(7); main = Harness.launch(); setup(); if (phone != null) Harness.logIn(main, phone); main.findViewById<BottomNavigationBar>(R.id.bottomLayout).selectTab(1) }
    // first throws until the orders tab's fragment is added; inside until that throw only means
    // not yet.
    private fun pager() = (main as MainActivity).supportFragmentManager.fragments.first { it is OrderFragment }.requireView().findViewById<ViewPager>(R.id.viewpager)
    // The page fragment is taken from the adapter at the pager's current item, so it follows every
    // tab switch.
    private fun sub() = (pager().adapter as TabPagerAdapter).getItem(pager().currentItem) as OrderListFragment
    private fun rows() = sub().requireView().findViewById<RecyclerView>(R.id.list)
    private fun data() = (rows().adapter as BaseQuickAdapter<*, *>).data
    private fun size() = data().size
    // The holder is null for a row not laid out yet, and the !! then throws.
    private fun row(i: Int) = rows().findViewHolderForAdapterPosition(i)!!.itemView
    private fun item(a: Activity, i: Int) = a.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(i)!!.itemView
    // Waits for the adapter before switching pages, then waits for exactly size rows; any other
    // count fails once waitFor gives up.
    private fun tab(i: Int, size: Int) { until { pager().adapter != null }; pager().currentItem = i; until { size() == size } }
    // The "订单号:" label marks that the detail screen has loaded its order.
    private fun open(i: Int): Activity { row(i).performClick(); return next(main)!!.also { a -> until { texts(a.window.decorView).any { it.startsWith("订单号:") } } } }
    // A null entry expects the click to start no screen, because a missing intent gives a null
    // class name.
    private fun opens(vararg screens: Class<*>?) = screens.forEachIndexed { i, s -> row(i).performClick(); assertEquals(s?.name, shadowOf(main).nextStartedActivity?.component?.className) }
    // With a nonzero confirm, that id is clicked in the newest dialog's window.
    private fun tap(v: View, id: Int, confirm: Int = 0) { Harness.click(v, id); if (confirm != 0) Harness.click(ShadowDialog.getLatestDialog().window!!.decorView, confirm) }
    private fun tap(a: Activity, id: Int, confirm: Int = 0) = tap(a.window.decorView, id, confirm)
    // The assertion message is the screen's full text list, so a failure shows what the screen
    // held.
    private fun shows(a: Activity, vararg t: String) = assertTrue(texts(a.window.decorView).toString(), texts(a.window.decorView).containsAll(t.toList()))

    @Test
    fun clientSeesCancelsAndDeletesOrders() {
        // Setup before login leaves the customer one finished order, one taken by the collector
        // and one still waiting.
        start(null) { val c = uid("13800000021"); val k = uid("13900000001"); finished(c, k); act(api::orderTaking, k, order(c)); order(c) }
        // With no one logged in, the orders tab is expected to show the login prompt first.
        until { Harness.dialogTexts().contains("请先登录") }
        Harness.logIn(main, "13800000021")
        sub().onRefresh()
        until { size() == 1 }
        // "共3件" counts 2 + 1 items.
        assertTrue(texts(rows()).containsAll(listOf("待接单", "共3件", "4.40")))
        val wait = open(0) as WaitDetailActivity
        shows(wait, "-￥1.00", "文三路1号101", "无", "${LocalDate.now()} 08:00-10:00")
        item(wait, 0).findViewById<View>(R.id.cancel_item).performClick()
        shows(wait, "2.00")
        // Cancelling through the confirm dialog empties the waiting page.
        tap(wait, R.id.cancel, R.id.commit)
        until { wait.isFinishing && size() == 0 }
        assertEquals("取消成功", toast())
        tab(1, 1)
        val accepted = open(0) as UserAcceptDetailActivity
        shows(accepted, "回收员张师傅", "-￥1.00")
        // The permission is granted first so the dial intent is started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(accepted, R.id.mobile, R.id.commit)
        assertEquals("tel:13900000001", shadowOf(accepted).nextStartedActivity.dataString)
        tap(accepted, R.id.cancel, R.id.commit)
        until { accepted.isFinishing }
        // Two cancelled orders: the waiting one cancelled at the first detail screen and the taken
        // one cancelled just above.
        tab(3, 2)
        assertEquals(listOf("您已取消", "您已取消"), (0..1).map { Harness.text(row(it), R.id.status) })
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.delete).visibility)
        // Deleting one of the two leaves one.
        tap(row(0), R.id.tv_delete, R.id.commit)
        until { size() == 1 }
        assertEquals("删除成功", toast())
    }

    @Test
    fun collectorTakesWorksAndFinishesAnOrder() {
        var a = ""
        // Two orders from two customers; a holds three units of item 201.
        start("13900000001") { a = order(uid("13800000031"), "[{id:'201',number:3}]"); order(uid("13800000032")) }
        tab(0, 2)
        val rob = open(0) as RobDetailActivity
        shows(rob, "-￥1.00")
        tap(rob, R.id.rob)
        until { rob.isFinishing && size() == 1 }
        assertEquals("抢单成功", toast())
        tap(row(0), R.id.status)
        until { pager().currentItem == 1 && size() == 2 }
        val acc = open(1) as AcceptDetailActivity
        // Three units of 201 at 2.00 each make 6.00; the edits below give x1 at 2.00 and x5 at
        // 10.00.
        shows(acc, "订单号:$a", "6.00")
        // Installing the package gives the navigation intent an app to open; its data carries the
        // coordinates set in order().
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        tap(acc, R.id.zb, R.id.gaode)
        assertTrue(shadowOf(acc).nextStartedActivity.dataString!!.contains("dlat=30.28&dlon=120.13"))
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(acc, R.id.lldh, R.id.commit)
        assertEquals("tel:13700000000", shadowOf(acc).nextStartedActivity.dataString)
        tap(acc, R.id.edit)
        // An emptied count is expected to fall back to one unit.
        item(acc, 0).findViewById<EditText>(R.id.total).setText("")
        tap(acc, R.id.edit)
        shows(acc, "x1", "2.00")
        tap(acc, R.id.edit)
        item(acc, 0).findViewById<EditText>(R.id.total).setText("5")
        tap(acc, R.id.edit)
        shows(acc, "x5", "10.00")
        tap(acc, R.id.root_add)
        // This first add screen is used only for the rotation check and is then finished.
        next(acc)
        // a rotation makes the screen and its category pages again
        val rotated = Harness.alive.last().recreate().get() as Activity
        until { texts(rotated.window.decorView).containsAll(listOf("废纸", "塑料")) }
        rotated.finish()
        tap(acc, R.id.root_add)
        val add = next(acc)!!
        // Read again on each poll, since the first category page's first holder may not exist yet.
        val items = { (add.findViewById<ViewPager>(R.id.right).adapter as FragmentPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0) }
        until { items() != null }
        items()!!.itemView.performClick()
        tap(add, R.id.finish)
        // 10.00 for x5 plus 1.20 for the added item gives 11.20.
        shows(acc, "x5", "x1", "11.20")
        tap(acc, R.id.pay)
        until { acc.isFinishing }
        assertEquals("支付成功", toast())
        // With an empty uid the call acts as the logged-in collector, so this is the collector's
        // balance.
        assertEquals("38.80", JSONObject(call(api::getUserInfo, "")).getString("balance"))
        // The order detail screen is opened directly by id to check that the edited items were
        // saved.
        main.startActivity(Intent(main, OrderDetailActivity::class.java).putExtra(OrderDetailActivity.ORDER_ID, a))
        val detail = next(main)!!
        until { texts(detail.window.decorView).containsAll(listOf("塑料瓶", "x5", "纸板箱", "x1")) }
    }

    @Test
    fun takingNeedsTheDeposit() {
        var o = ""
        // Eleven orders: o plus the ten customers 13800000042 to 13800000051.
        start("13900000002") { o = order(uid("13800000041")); (42..51).forEach { order(uid("138000000$it")) } }
        LiveDataBus.send("ORDER_TAG", 0)
        // a page of ten, then the eleventh once the list's end shows; again after a refresh (a page of ten anew)
        until { pager().adapter != null && size() == 11 }
        val refreshed = mutableListOf<Int>()
        // Records the row count at each full data change, to see how the refresh reloads the list.
        rows().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { refreshed.add(size()) } })
        sub().onRefresh()
        // Exactly [10] means the refresh made one full change with a fresh page of ten; the growth
        // to 11 must come without another full change.
        until { refreshed == listOf(10) && size() == 11 }
        // Eleven distinct ids show that the second page repeats no rows.
        assertEquals(11, data().map { (it as OrderModel).orderId }.distinct().size)
        // The eleventh row's take is confirmed, and the collector, lacking the deposit, is sent to
        // ChargeActivity.
        tap(row(10), R.id.status, R.id.confirm)
        assertEquals(ChargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("余额不足，请先充值", act(api::orderTaking, "", o))
    }

    /** Orders of [c] with collector 13900000001: finished (4), cancelled by [c] (5), by the collector (6), timed out (8), lapsed (7). */
    private fun closedOrders(c: String) {
        val k = uid("13900000001")
        finished(c, k)
        // The customer cancels with role "1".
        order(c).let { act(api::orderTaking, k, it); act(api::cancelOrder, c, it, "1") }
        order(c).let { act(api::orderTaking, k, it); act(api::cancelOrder, k, it) }
        // Taken but left open, so it times out once the clock moves past the slot.
        val timingOut = order(c).also { act(api::orderTaking, k, it) }
        assertEquals("进行中的订单不能删除", act(api::deletedOrder, k, timingOut))
        val lapsing = order(c)
        // 11 o'clock is after the 08:00-10:00 slot, so the untaken order can no longer be taken
        // and the taken one can no longer be cancelled.
        at(11)
        assertEquals("订单已被接走或已失效", act(api::orderTaking, k, lapsing))
        assertEquals("当前订单不能取消", act(api::cancelOrder, k, timingOut))
    }

    @Test
    fun clientClosedOrders() {
        start("13800000051") { closedOrders(uid("13800000051")) }
        tab(2, 1)
        opens(UserFinishDetailActivity::class.java)
        tab(3, 4)
        opens(FlowCancelDetailActivity::class.java, UserFailureTimeOutDetailActivity::class.java, null, FailureMyCancelDetailActivity::class.java)
        // The timed-out order, second in the list; deleting it leaves three.
        val timedOut = open(1)
        shows(timedOut, "+￥1.00", "回收员张师傅")
        tap(timedOut, R.id.cancel, R.id.commit)
        until { timedOut.isFinishing && size() == 3 }
        assertEquals("删除成功", toast())
    }

    @Test
    fun collectorClosedOrders() {
        var taken = ""
        // closedOrders leaves the clock at 11, so at(7) brings it back into the slot before the
        // new order is taken.
        start("13900000001") { closedOrders(uid("13800000061")); at(7); taken = order(uid("13800000062")).also { act(api::orderTaking, uid("13900000001"), it) } }
        tab(2, 1)
        opens(FinishDetailActivity::class.java)
        tab(3, 3)
        opens(FailureTimeOutDetailActivity::class.java, CollectorCancelDetailActivity::class.java, FailureUserCancelDetailActivity::class.java)
        shows(open(0), "-￥1.00")
        // The empty uid makes this the logged-in collector cancelling, with the default role "2".
        act(api::cancelOrder, "", taken)
        sub().onRefresh()
        until { size() == 4 }
        assertEquals("回收员取消", Harness.text(row(2), R.id.status))
        // The collector-cancelled row offers no delete; row 3 does, so 4 become 3.
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.delete).visibility)
        tap(row(3), R.id.tv_delete, R.id.commit)
        until { size() == 3 }
    }
}
