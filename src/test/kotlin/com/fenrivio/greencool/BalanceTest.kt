/*
 * Drives the balance screens end to end against BackendServer: each test logs in with its own
 * phone number, opens the balance row from the my tab, then recharges, withdraws or reads the bill
 * list, asserting on screen texts, dialog texts and toasts. The private helpers follow the order
 * in which the screens open: myBalance first, then the charge or withdraw screen, recharge before
 * pay, and bills from the balance activity. A recharge is credited only when the server got the
 * payment notice before the app asks to finish the order, so j15 calls payNotify between recharge
 * and pay.
 */
package com.fenrivio.greencool

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.type
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.BillRecordActivity
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** Issue 10 (J15-J17): balance, bills, recharge through the WeChat Pay stand-in, withdraw. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BalanceTest {
    @After fun end() = Harness.end()
    private val app = RuntimeEnvironment.getApplication()
    /** Logs in, opens the "my" tab's "我的余额" row: MyBalanceActivity. */
    private fun myBalance(phone: String): Activity {
        val main = Harness.launch()
        Harness.logIn(main, phone)
        return Harness.myRow(main, "我的余额")
    }

    /**
     * Taps the title bar's right text on the balance screen and takes the activity it starts; the
     * extra second of settling gives the bill list time to load before its texts are read.
     */
    private fun bills(bal: Activity): Activity = click(bal.window.decorView, R.id.appbar_right_text).let { next(bal)!! }.also { settle(Unit, 1000) }

    /** ChargeActivity: types the amount and confirms; the recharge order's number, if the sheet opened. */
    private fun recharge(charge: Activity, money: String): String? {
        type(charge.window.decorView, R.id.money, money)
        click(charge.window.decorView, R.id.confirm)
        // Waits for one of two outcomes: the payment sheet, whose texts include a line starting
        // with "订单号:", or a refusal prompt starting with "请输入".
        waitFor { dialogTexts().any { it.startsWith("订单号:") || it.startsWith("请输入") } }
        // Null when only the prompt showed; otherwise the text after the first colon, so a line
        // "订单号:R123" gives "R123".
        return dialogTexts().firstOrNull { it.startsWith("订单号:") }?.substringAfter(":")
    }

    /** Taps the sheet's WeChat Pay button; WeChat (the stand-in) answers with [code]. */
    private fun pay(charge: Activity, code: Int): List<String> {
        // Set before the tap, because the tap sends the payment request that is answered with this
        // code.
        WXAPIFactory.nextErrCode = code
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        next(charge)
        settle(Unit, 1500)
        // Texts of every dialog shown so far, not just the latest, so the result line is found
        // wherever it sits.
        return ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }
    }

    @Test
    fun j15_recharge_paidInWeChat_growsBalance_writesBill() {
        // This account has no balance before the test: the bill at the end reads 余额 12.50, exactly
        // the amount recharged.
        val bal = myBalance("13900000002")
        val charge = click(bal.window.decorView, R.id.charge).let { next(bal)!! }
        val order = recharge(charge, "12.5")!!
        // The sheet formats the typed "12.5" with two decimals, as "12.50".
        assertTrue(dialogTexts().containsAll(listOf("12.50", "订单号:$order")))
        // Without this notice the same ERR_OK answer ends in "订单未支付", as the second test shows.
        BackendServer.payNotify(order)
        assertTrue(pay(charge, BaseResp.ErrCode.ERR_OK).contains("支付成功"))
        assertTrue(texts(bills(bal).window.decorView).containsAll(listOf("充值", "+12.50", "余额：12.50")))
    }

    @Test
    fun recharge_amountChecked_unpaidCancelledOrUnnotifiedCreditsNothing() {
        val bal = myBalance("13800013101")
        val charge = click(bal.window.decorView, R.id.charge).let { next(bal)!! }
        // An empty amount opens no sheet, so recharge returns null and the prompt is the only
        // dialog text.
        assertEquals(null, recharge(charge, ""))
        assertEquals(listOf("请输入正确的充值金额"), dialogTexts())
        Harness.later()
        recharge(charge, "5")
        // ERR_COMM ends in "支付失败" and ERR_USER_CANCEL in "取消支付"; each attempt gets a fresh order
        // from recharge.
        assertTrue(pay(charge, BaseResp.ErrCode.ERR_COMM).contains("支付失败"))
        recharge(charge, "5")
        assertTrue(pay(charge, BaseResp.ErrCode.ERR_USER_CANCEL).contains("取消支付"))
        // WeChat says paid but its notice never reached the server: finishRecharge is refused.
        recharge(charge, "5")
        assertTrue(pay(charge, BaseResp.ErrCode.ERR_OK).contains("订单未支付"))
        // Recharge bills carry a "+" sign (j15 shows "+12.50"), so none of the three attempts was
        // credited.
        assertTrue(texts(bills(bal).window.decorView).none { it.startsWith("+") })
    }

    @Test
    fun j17_j16_balanceShown_withdrawRefusesBadPhoneOrAboveBalance_billsByType() {
        // This account starts at 50.00, the figure the withdraw screen then shows as available.
        val bal = myBalance("13900000001")
        assertEquals(listOf("我的余额", "收支明细", "账户余额（元）", "50.00", "冻结金额", "0.00", "累计收入", "0.00", "累计支出", "0.00", "充值", "提现"), texts(bal.window.decorView))
        click(bal.window.decorView, R.id.withdraw)
        val intro = next(bal)!!
        click(intro.window.decorView, R.id.next)
        val root = next(intro)!!.window.decorView
        assertTrue(texts(root).contains("可用余额 50.00 元"))
        // Reuses the same form each time: phone, then amount, then confirm.
        fun submit(phone: String, money: String) { type(root, R.id.phone, phone); type(root, R.id.money, money); click(root, R.id.confirm) }
        // Amount 20 is within the balance, so only the 7-digit phone can cause the refusal.
        submit("1370000", "20")
        assertEquals("手机号错误", Harness.toast())
        // One cent above the 50.00 balance, with a valid phone.
        submit("13700000000", "50.01")
        assertEquals("可用余额不足", Harness.toast())
        // 50.00 - 20 leaves 30.00, the balance the withdraw bill shows.
        submit("13700000000", "20")
        assertTrue(waitFor { dialogTexts() == listOf("提现成功") })
        val bills = bills(bal)
        val list = bills.window.decorView
        assertTrue(texts(list).containsAll(listOf("收支明细", "提现", "-20.00", "余额：30.00")))
        // Opens the title's popup, picks one filter and reloads; the returned texts begin with the
        // new title.
        fun filter(id: Int): List<String> {
            click(list, R.id.appbar_title)
            click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, id)
            Harness.later(); settle(Unit, 1000)
            return texts(list)
        }
        // The income view drops the withdraw bill; the outcome view keeps its "-20.00".
        assertTrue(filter(R.id.income).let { it[0] == "收入明细" && "提现" !in it })
        assertTrue(filter(R.id.outcome).let { it[0] == "支出明细" && "-20.00" in it })
        // eleven more withdrawals: after each refresh, a first page of ten bills, the other two once the list is scrolled to its end
        repeat(11) { api.withdraw(app.queryInfo(getJson("phone" to "13700000000", "money" to "1"))).blockingFirst() }
        val recycler = bills.findViewById<RecyclerView>(R.id.smartRecyclerView)
        // Rows the list's adapter currently holds.
        val rows = { (recycler.adapter as BaseQuickAdapter<*, *>).data.size }
        val refreshed = mutableListOf<Int>()
        // Records the row count at each whole-list change, which a refresh causes.
        recycler.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { refreshed.add(rows()) } })
        repeat(2) {
            refreshed.clear()
            (bills as BillRecordActivity).onRefresh()
            // The first page arrives through onChanged after the refresh.
            assertTrue(waitFor { refreshed.isNotEmpty() })
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            // 1 earlier withdrawal + 11 here = 12 bills, so the end of the list loads the last 2.
            assertTrue(waitFor { Harness.later(); rows() == 12 })
            // Only the refresh went through onChanged, at 10 rows; the second round shows a
            // refresh after full loading starts again from the first page.
            assertEquals(listOf(10), refreshed)
        }
    }
}
