/*
 * Tests the app's start, SMS login, the logged-in home page with its coupon offer and
 * pull-to-refresh, first-start locating, and how requestAty turns a server answer envelope into
 * success or failure. Every test begins with Harness.launch, which also resets the shared login
 * state to logged out. Screens that finish with a delay are moved on with Harness.later. The
 * envelope test feeds requestAty either real server answers or copies of a valid answer altered
 * locally, so that each failure branch is reached.
 */
package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.fenrivio.bbk.base.DeviceInfo
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.home
import com.fenrivio.greencool.Harness.later
import com.fenrivio.greencool.Harness.logIn
import com.fenrivio.greencool.Harness.openLogin
import com.fenrivio.greencool.Harness.text
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.shown
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.type
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.LoginActivity
import com.fenrivio.greencool.activity.MainActivity
import com.fenrivio.greencool.base.requestAty
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.UidModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.fragment.HomeFragment
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J1 log in, J3 the user's area, J5 the home page, J6 the coupon offer, the app's start, and the answer envelope. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginHomeTest {
    @After fun end() = Harness.end()

    @Test
    fun start_launcherShowsMainWithThreeTabsAndTheLoginPrompt() {
        val main = Harness.launch()
        assertTrue(main is MainActivity)
        // The view with the tabLayout id is the ViewPager, and its adapter holds one page per tab.
        assertEquals(3, main.findViewById<ViewPager>(R.id.tabLayout).adapter!!.count)
        assertEquals(listOf("首页", "订单", "我的"), texts(main.findViewById(R.id.bottomLayout)))
        val home = home(main)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.login_container).visibility)
        assertTrue(texts(home).containsAll(listOf("登录后享受更多回收服务", "去登录")))
    }

    @Test
    fun j1_logIn_refusesWrongNumberEmptyCodeAndWrongCode_thenShowsTheUser() {
        val main = Harness.launch()
        // A ten-digit number is refused with a toast before any code is sent.
        val login = openLogin(main, "1380013800")
        assertEquals("请输入正确的手机号", toast())
        val root = login.window.decorView
        type(root, R.id.phone, "13800138000")
        click(root, R.id.commit)
        assertTrue(waitFor { toast() == "发送成功" })
        // Once the code is sent, the phone row hides and the same commit button turns into the
        // login button.
        assertEquals(View.GONE, root.findViewById<View>(R.id.root_phone).visibility)
        assertEquals("登录", text(root, R.id.commit))
        // An empty code is refused locally, without a request.
        click(root, R.id.commit)
        assertEquals("请输入正确的验证码", toast())
        val code = server.BackendServer.smsCode("13800138000")!!
        // Picks a six-digit code that differs from the real one whatever the real one is.
        type(root, R.id.codeInfo, if (code == "000000") "111111" else "000000")
        click(root, R.id.commit)
        // The server's refusal shows in a dialog and the login screen stays open.
        assertTrue(waitFor { dialogTexts().contains("验证码错误或已过期") })
        assertFalse(login.isFinishing)
        type(root, R.id.codeInfo, code)
        click(root, R.id.commit)
        assertTrue(waitFor { shown("登录成功") })
        // Lets the success dialog's delayed step run; the screen finishes only after it.
        later()
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val home = home(main)
        // Home reloads once login completes; its notice text filling in marks the reload.
        assertTrue(waitFor { text(home, R.id.gg_content).isNotEmpty() })
        assertEquals(View.GONE, home.findViewById<View>(R.id.login_container).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.divider3).visibility)
    }

    @Test
    fun j5_j6_homeOfALoggedInUser_refreshReloads_couponClaimedOnce() {
        val main = Harness.launch()
        logIn(main)
        val home = home(main)
        // Waits on one field, then checks that all the other page fields are filled as well.
        assertTrue(waitFor { text(home, R.id.quest_info_1).isNotEmpty() })
        listOf(R.id.gg_content, R.id.last_news_title, R.id.last_news_desc, R.id.quest_info, R.id.quest_info_content, R.id.quest_info_1_content)
            .forEach { assertTrue(text(home, it).isNotEmpty()) }
        assertEquals(false, home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing)
        // J6: the offer shows; claiming it shows the tip
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(texts(offer.window!!.decorView).contains("立即领取"))
        click(offer.window!!.decorView, R.id.confirm)
        assertTrue(waitFor { dialogTexts().contains("领取成功") })
        val tip = ShadowDialog.getLatestDialog()
        click(tip.window!!.decorView, R.id.confirm)
        // J5: a pull reloads the page; the claimed offer does not come again
        home.findViewById<TextView>(R.id.gg_content).text = ""
        pull(home.findViewById(R.id.swipeRefresh))
        assertTrue(waitFor { text(home, R.id.gg_content).isNotEmpty() })
        settle(Unit, 500)
        // No new dialog appeared after the pull: the latest one is still the dismissed tip, so the
        // claimed offer was not shown again.
        assertTrue(ShadowDialog.getLatestDialog() === tip && !tip.isShowing)
        // a pull while the server can't be reached: the failure ends the spinner
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        server.BackendServer.stop()
        // pull() calls the listener without starting the spinner, so the spinner is turned on by
        // hand to see whether the failed request clears it.
        swipe.isRefreshing = true
        pull(swipe)
        assertTrue(waitFor { !swipe.isRefreshing })
    }

    /** What a finished pull does: SwipeRefreshLayout calls the page's refresh listener. */
    private fun pull(view: SwipeRefreshLayout) {
        // The layout's listener is private and a real drag is not simulated, so it is read by
        // reflection and called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(view) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun j3_firstStart_asksPermission_locates_cachesArea_homeShowsDistrict() {
        val app = RuntimeEnvironment.getApplication()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix must exist before launch, because the first start asks to locate right away.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 114.06 })
        val main = Harness.launch()
        val home = home(main)
        // Before locating, the home label shows the R.string.wdw text.
        assertEquals(app.getString(R.string.wdw), text(home, R.id.address))
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(texts(ask.window!!.decorView).contains("开启定位"))
        click(ask.window!!.decorView, R.id.confirm)
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The server receives the area for this device as soon as the permission is granted.
        assertTrue(waitFor { server.BackendServer.area(DeviceInfo.requestDeviceId(app))?.get("district")?.asString == "福田区" })
        // This first locating does not keep the area on the device; the next screen that opens locates
        // again and keeps it, and the home label follows.
        click(home, R.id.login)
        // Opening any next screen, login here, triggers the second locating.
        next(main)
        assertTrue(waitFor { text(home, R.id.address) == "福田区" })
    }

    @Test
    fun envelopeFaults_showTheirMessage_blankDataIsAnEmptySuccess() {
        val main = Harness.launch() as MainActivity
        val answers = mutableListOf<Any?>()
        fun feed(answer: Observable<BaseBean>): List<String> {
            // Success adds the model, which may be null, and failure adds the error message, so
            // answers records which branch ran.
            answer.requestAty(main, UidModel::class.java, { answers.add(it) }, { answers.add(it.message) })
            waitFor { answers.isNotEmpty() }
            return dialogTexts()
        }
        // a request whose hash does not match its data: the server's refusal
        val q = main.getQuery()
        // A reversed hash no longer matches the request data, so the server refuses with its own
        // message, which shows in the dialog and reaches the failure callback.
        assertEquals(listOf("签名校验失败"), feed(api.index(q.copy(hash = q.hash.reversed()))))
        assertEquals(listOf<Any?>("签名校验失败"), answers)
        // Fetches one valid answer; the cases below alter copies of it, so each check is made on
        // the app's side.
        val good = api.index(main.getQuery()).blockingFirst()
        val body = good.body!!
        answers.clear()
        // Reversed data no longer matches the answer's hash.
        assertEquals(listOf("哈希验证失败"), feed(Observable.just(good.copy(body = body.copy(data = body.data.reversed())))))
        answers.clear()
        // A non-success business code in an otherwise valid answer.
        assertEquals(listOf("内部错误"), feed(Observable.just(good.copy(body = body.copy(businessCode = 3)))))
        answers.clear()
        // An HTTP-level failure without a description gives the general request-failure message.
        assertEquals(listOf("数据请求失败"), feed(Observable.just(good.copy(statusCode = 500, statusDesc = null))))
        // blank data (an answer with nothing to carry): success with no model, no failure shown
        answers.clear()
        // The SMS answer carries an empty data string, the case checked next.
        val blank = api.sendSMS(main.queryInfo(getJson("phone" to "13800138000", "type" to "1"))).blockingFirst()
        assertEquals("", blank.body!!.data)
        feed(Observable.just(blank))
        assertEquals(listOf<Any?>(null), answers)
        // Blank data must not show a failure dialog; the latest dialog left over from the earlier
        // cases is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
