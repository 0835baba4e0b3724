/*
 * Walks the pickup booking flow: a new client with a known GPS position logs in, may claim the
 * offered coupon, picks items on the schedule screen, then fills the confirm screen's address,
 * time and fee method, which the confirm button checks in that order. Child screens such as the
 * address list, the new-address form, the fee choice and the coupon list return their results
 * through back(), which waits until the child is finishing and then delivers its result code and
 * intent to the parent by hand. The view helpers search the whole view tree by id or by shown
 * text, so repeated rows are reached by index in tree order.
 */
package com.fenrivio.greencool

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.later
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.text
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.widget.WidgetHorizontal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog.getLatestDialog

/** Issue 8: J7 book a pickup, J8 addresses, J18 coupons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {
    @After fun end() = Harness.end()
    /**
     * The root every helper below searches.
     */
    private val Activity.v: View get() = window.decorView

    /** Located and logged in as a new client, the coupon offer shown. */
    private fun start(phone: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The permissions and the last known GPS fix are set before launch, so the app starts
        // already located.
        shadowOf(app).grantPermissions(*com.fenrivio.greencool.ext.locatedPermission)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        Harness.logIn(main, phone)
        // A longer wait than the default: the offer dialog with "立即领取" comes after login and
        // location.
        assertTrue(waitFor(3000) { dialogTexts().contains("立即领取") })
        return main
    }

    /**
     * The view itself, then each child's subtree in child order; the [0] and [1] indexes below
     * depend on this order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    private fun all(a: Activity, id: Int) = all(a.v).filter { it.id == id }
    private fun names(list: Activity) = all(list, R.id.tv_name).map { (it as TextView).text.toString() }
    private fun confirmDialog() = click(getLatestDialog().window!!.decorView, R.id.confirm)
    /**
     * Writes into the main input of a WidgetHorizontal form row.
     */
    private fun field(a: Activity, id: Int, value: String) = a.findViewById<WidgetHorizontal>(id).inputText!!.setText(value)
    /**
     * Reads and removes the activity's next started intent, giving its class name relative to the
     * package, like ".activity.MainActivity".
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.shortClassName

    /** A tap on the row that shows [text]. */
    private fun tap(a: Activity, text: String) {
        var v = all(a.v).first { it is TextView && it.text.toString() == text }
        // Climbs from the label to the first ancestor with a click listener, so a text inside a
        // clickable row reaches the row's handler.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); settle(Unit, 300)
    }

    /** Hands [child]'s result back to [parent], as Android does when the child finishes. */
    private fun back(parent: Activity, child: Activity) {
        assertTrue(waitFor { child.isFinishing })
        // The child's own starting intent lets the shadow find the request code the parent used.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle(Unit, 1000)
    }

    /** NewAddrActivity from the address list, the place filled as the map picker's result does, saved. */
    private fun newAddr(list: Activity, place: String, phone: String): Activity {
        click(list.v, R.id.add)
        val add = next(list)!!
        // The district goes into the address row's second input and the place into its main input,
        // both of which the map picker would fill.
        add.findViewById<WidgetHorizontal>(R.id.addr).subInputText!!.setText("福田区福中三路")
        field(add, R.id.addr, place); field(add, R.id.family, "3栋101"); field(add, R.id.name, "王五"); field(add, R.id.phone, phone)
        click(add.v, R.id.save)
        return add
    }

    /** Home "yjyy" → ScheduleActivity with its categories loaded. */
    private fun schedule(main: Activity): Activity {
        // Dismisses the coupon offer if a dialog is still open; with none, the safe call does
        // nothing.
        getLatestDialog()?.dismiss()
        click(Harness.home(main), R.id.yjyy)
        // Ready once the category rows with their increase buttons exist.
        return next(main)!!.also { s -> assertTrue(waitFor { all(s, R.id.increase).isNotEmpty() }) }
    }

    @Test
    fun j7_j18_bookWithNewAddressTimeAndCoupon_checksInOrder_orderOnFirstTab_couponUsed() {
        val main = start("13800130001")
        confirmDialog()
        // Confirming the offer claims the coupon used at the end of this test.
        assertTrue(waitFor { dialogTexts().contains("领取成功") })
        val s = schedule(main)
        // One of each product; the order later shows "共2件" and 2.20, the 1.20 and 1.00 unit prices
        // worked out in the cart test.
        all(s, R.id.increase).forEach { it.performClick() }
        click(s.v, R.id.confirm)
        val c = next(s)!!
        click(c.v, R.id.confirm)
        // With nothing filled in, the address is checked first.
        assertEquals("请选择预约地址", toast())
        click(c.v, R.id.anchor_location)
        val select = next(c)!!
        // The address is added from the selection screen itself and returned to it before a row is
        // picked.
        back(select, newAddr(select, "深圳市民中心", "13800130001"))
        // On this selection screen a row tap picks the address and finishes the screen.
        all(select, R.id.swipe)[0].performClick()
        back(c, select)
        // The place and the house number make one line; name and phone the other.
        assertEquals(listOf("深圳市民中心3栋101", "王五 13800130001"), listOf(text(c.v, R.id.location_text), text(c.v, R.id.detail)))
        click(c.v, R.id.confirm)
        assertEquals("请选择预约时间", toast())
        click(c.v, R.id.time)
        assertTrue(waitFor { dialogTexts().contains("选择预约时间") })
        // the system can make the dialog again, as it does after a rotation
        FragmentFactory().instantiate(c.classLoader, (c as FragmentActivity).supportFragmentManager.findFragmentByTag("timedialog")!!.javaClass.name)
        // The first time slot of the dialog's right column.
        val slot = getLatestDialog().findViewById<ViewGroup>(R.id.right).getChildAt(0)
        slot.performClick(); confirmDialog()
        // The time field ends with the slot's first text.
        assertTrue(text(c.v, R.id.time).endsWith(texts(slot)[0]))
        click(c.v, R.id.confirm)
        assertEquals("请选择扣费方式", toast())
        click(c.v, R.id.select_fee)
        val fee = next(c)!!
        // Choosing "回收券" opens the coupon list.
        tap(fee, "回收券")
        val coupon = next(fee)!!
        assertTrue(waitFor { all(coupon, R.id.select).isNotEmpty() })
        all(coupon, R.id.select)[0].performClick()
        // Results go back in the order the screens opened them: coupon to fee screen, then fee
        // screen to confirm screen.
        back(fee, coupon)
        back(c, fee)
        assertEquals("回收抵扣券", text(c.v, R.id.select_fee))
        click(c.v, R.id.confirm)
        // Matched exactly, with the three leading spaces and the line break.
        assertTrue(waitFor { dialogTexts().contains("   预约成功\n请耐心等待") })
        later()
        assertEquals(".activity.MainActivity", started(c))
        // The outer pager has moved to its second page, where the order list is.
        assertEquals(1, main.findViewById<ViewPager>(R.id.tabLayout).currentItem)
        assertTrue(waitFor { later(); texts(main.v).containsAll(listOf("待接单", "纸板箱", "书本报纸", "共2件", "2.20")) })
        // The inner pager stays on its first tab, the one holding the new order.
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val mine = Harness.myRow(main, "我的优惠券")
        settle(Unit, 2000)
        // The used coupon has left the default list and shows only under the used filter.
        assertFalse(texts(mine.v).contains("回收抵扣券"))
        click(mine.v, R.id.used)
        assertTrue(waitFor { texts(mine.v).contains("回收抵扣券") })
    }

    @Test
    fun j8_addressesFromMyTab_badInputRefused_editToDefaultComesFirst_deleteFromListAndEditScreen() {
        val main = start("13800130002")
        val list = Harness.myRow(main, "地址管理")
        assertEquals("地址管理", text(list.v, R.id.appbar_title))
        // The 7-digit phone is refused and the form stays open, so it is corrected and saved.
        val bad = newAddr(list, "深圳市民中心", "1380013")
        assertEquals("无效的手机号", toast())
        field(bad, R.id.phone, "13800130002"); click(bad.v, R.id.save)
        back(list, bad)
        back(list, newAddr(list, "深圳会展中心", "13800130002"))
        // Listed in creation order before any default is set.
        assertEquals(listOf("深圳市民中心", "深圳会展中心"), names(list))
        all(list, R.id.swipe)[0].performClick(); settle(Unit, 300)
        // Unlike the selection screen in j7, this list opened from the my tab stays open on a row
        // tap.
        assertFalse(list.isFinishing)
        // Index 1 edits the second address, "深圳会展中心".
        all(list, R.id.tv_edit)[1].performClick()
        val edit = next(list)!!
        // An empty name is refused before anything else is saved.
        field(edit, R.id.name, "")
        click(edit.v, R.id.save)
        assertEquals("请输入姓名", toast())
        // The checkbox makes this address the default.
        field(edit, R.id.name, "赵六"); edit.findViewById<CheckBox>(R.id.trigger).performClick()
        click(edit.v, R.id.save)
        back(list, edit)
        // The default address moves to the top.
        assertEquals(listOf("深圳会展中心", "深圳市民中心"), names(list))
        // J7: back home (its onResume reads the user again), a booking starts at the default address
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }; settle(Unit, 1500)
        val s = schedule(main)
        // One product is enough to reach the confirm screen.
        all(s, R.id.increase)[0].performClick()
        click(s.v, R.id.confirm)
        assertEquals("深圳会展中心", text(next(s)!!.v, R.id.location_text))
        // After the reordering, index 1 is now "深圳市民中心".
        all(list, R.id.tv_delete)[1].performClick(); confirmDialog()
        assertTrue(waitFor { names(list) == listOf("深圳会展中心") })
        all(list, R.id.tv_edit)[0].performClick()
        val edit2 = next(list)!!
        // Deleting from the edit screen also needs the dialog's confirm, then finishes it with a
        // result for the list.
        click(edit2.v, R.id.delete); confirmDialog()
        back(list, edit2)
        assertTrue(names(list).isEmpty())
    }

    @Test
    fun cartCountAndPrice_popupListsAndClears_emptyCartRefused_balanceTooLowOffersRecharge() {
        val s = schedule(start("13800130003"))
        click(s.v, R.id.confirm)
        // An empty cart is refused with a dialog, not a toast.
        assertTrue(dialogTexts().contains("请选择产品"))
        later()
        val (a, b) = all(s, R.id.increase)
        a.performClick(); a.performClick(); b.performClick(); settle(Unit, 200)
        // 2 × 1.20 + 1.00 = 3.40 for 3 items, which fixes the first product at 1.20.
        assertEquals(listOf("3", "3.40"), listOf(text(s.v, R.id.badge), text(s.v, R.id.price)))
        all(s, R.id.decrease)[1].performClick(); settle(Unit, 200)
        // Removing the second product leaves 2 × 1.20 = 2.40.
        assertEquals(listOf("2", "2.40"), listOf(text(s.v, R.id.badge), text(s.v, R.id.price)))
        click(s.v, R.id.ashbin)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup lists only products still in the cart, with their count.
        assertTrue(texts(pop).containsAll(listOf("纸板箱", "2")) && !texts(pop).contains("书本报纸"))
        click(pop, R.id.clear); confirmDialog()
        // After clearing, the badge is hidden rather than showing 0.
        assertEquals(listOf(View.GONE, "0.00"), listOf(s.findViewById<View>(R.id.badge).visibility, text(s.v, R.id.price)))
        a.performClick(); settle(Unit, 200)
        click(s.v, R.id.confirm)
        val c = next(s)!!
        click(c.v, R.id.select_fee)
        val fee = next(c)!!
        tap(fee, "回收券")
        val coupon = next(fee)!!
        // Finished without a choice, the coupon screen keeps the default RESULT_CANCELED, and the
        // fee screen must stay open.
        coupon.finish()
        back(fee, coupon)
        assertFalse(fee.isFinishing)
        tap(fee, "余额")
        // A new client's balance can't pay the fee, so choosing balance offers a recharge.
        assertTrue(dialogTexts().contains("余额不足"))
        confirmDialog()
        assertFalse(fee.isFinishing)
        // Confirming the offer starts the recharge screen on top of the still open fee screen.
        assertEquals(".activity.ChargeActivity", started(fee))
    }
}
