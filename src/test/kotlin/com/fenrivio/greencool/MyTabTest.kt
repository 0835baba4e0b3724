/*
 * Exercises the "my" tab and the screens it leads to: the rows shown for each login state,
 * nickname editing, cache clearing, log out, feedback with a camera picture, and the password
 * screens. Most tests log in with their own phone number and reach a screen through Harness.myRow
 * or the local settings helper. Results from child screens are handed back with receiveResult,
 * because Robolectric does not return them. Assertions read texts in tree order, so they depend on
 * the tab's layout order.
 */
package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.InputType
import android.text.format.Formatter
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.fenrivio.greencool.Harness.tap
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.later
import com.fenrivio.greencool.Harness.logIn
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.type
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.*
import com.fenrivio.greencool.ext.*
import com.fenrivio.greencool.fragment.MyFragment
import com.fenrivio.greencool.utils.UserInfoUtils
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The "my" tab, J27 profile, J28 settings, J2 log out, J26 feedback, J29 password screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyTabTest {
    @After fun end() = Harness.end()
    /**
     * Switches to the tab by tapping its label, then returns the MyFragment's view.
     */
    private fun my(main: Activity): View {
        tap(main.window.decorView, "我的")
        return (main as MainActivity).supportFragmentManager.fragments.first { it is MyFragment }.requireView()
    }
    /**
     * Shorthands that click and read views on an activity's decor view, shadowing Harness.click
     * and Harness.text for activities.
     */
    private fun Activity.click(id: Int) = click(window.decorView, id)
    private fun Activity.text(id: Int) = Harness.text(window.decorView, id)
    private fun confirm() = click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
    /**
     * Makes an activity run onResume again, which the tests use to see a screen reload after
     * changes made elsewhere.
     */
    private fun resume(a: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(a)
    private fun settings(phone: String): Pair<Activity, Activity> {
        val main = Harness.launch()
        logIn(main, phone)
        return main to Harness.myRow(main, "设置")
    }

    @Test
    fun myTab_loggedOutPromptsLogin_loggedInShowsUserAndRowsOfItsRole() {
        val main = Harness.launch()
        val my = my(main)
        assertEquals(listOf("点击登录", "我的余额", "我的优惠券", "地址管理", "消息中心", "联系客服", "设置", "关于我们"), texts(my))
        click(my, R.id.header)
        assertTrue(next(main) is LoginActivity)
        // While logged out, any row sends the user to login instead of to its screen.
        tap(my, "我的余额")
        assertTrue(next(main) is LoginActivity)
        logIn(main, "13900000001")
        // The account behind this number shows a different name and balance and fewer rows than a
        // new user.
        assertEquals(listOf("回收员张师傅", "余额：50.00", "我的余额", "消息中心", "联系客服", "设置", "关于我们"), texts(my))
    }

    @Test
    fun myTab_rowsOpenTheirScreens() {
        val main = Harness.launch()
        logIn(main, "13800130120")
        val my = my(main)
        assertEquals(listOf("用户0120", "余额：0.00"), texts(my).take(2))
        mapOf("我的余额" to MyBalanceActivity::class, "我的优惠券" to MyCouponActivity::class, "地址管理" to SelectAddrActivity::class,
            "消息中心" to MessageActivity::class, "联系客服" to ContactUsActivity::class, "设置" to SettingActivity::class, "关于我们" to AboutActivity::class
        ).forEach { (row, cls) ->
            tap(my, row)
            // nextStartedActivity takes each start off the queue, so every row is checked against
            // its own start.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(row, cls.java.name, started.component!!.className)
            // The address row passes its own title as the extra.
            if (row == "地址管理") assertEquals(row, started.getStringExtra("intent_primary_key1"))
        }
    }

    @Test
    fun j27_nicknameSavedByEditUser_shownInProfileAndTab_emptyRefused() {
        val main = Harness.launch()
        logIn(main, "13800130127")
        val my = my(main)
        click(my, R.id.header)
        val info = next(main) as EditInfoActivity
        assertEquals("用户0127", info.text(R.id.nick))
        info.click(R.id.nick)
        val edit = next(info)!!
        edit.click(R.id.confirm)
        assertEquals("请输入昵称", toast())
        // Spaces are typed around the name; the profile later shows it without them.
        type(edit.window.decorView, R.id.input, " 小绿 ")
        edit.click(R.id.confirm)
        assertTrue(waitFor { dialogTexts().contains("修改昵称成功") })
        later()
        // Hands the edit screen's result back to the profile by hand.
        shadowOf(info).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("小绿", info.text(R.id.nick))
        resume(main)
        assertTrue(waitFor { texts(my).first() == "小绿" })
    }

    @Test
    fun j28_clearCache_asksClearsShowsNewSize_keepsLogin() {
        // Writes 40,000 bytes into the cache so that the size shown before clearing differs from
        // the one after.
        File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "old.jpg").writeBytes(ByteArray(40_000))
        val (main, set) = settings("13800130128")
        val before = set.text(R.id.cacheSize)
        set.click(R.id.clear)
        assertTrue(dialogTexts().contains("确定清除缓存吗?"))
        // The clear step runs only with storage permission, so it is granted before confirming.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        confirm()
        later()
        assertTrue(dialogTexts().contains("清理成功"))
        // After clearing, the label shows the formatted size of zero bytes.
        assertEquals(Formatter.formatFileSize(main, 0), set.text(R.id.cacheSize))
        assertNotEquals(before, set.text(R.id.cacheSize))
        assertTrue(UserInfoUtils.instance.isLogin())
    }

    @Test
    fun j2_logOut_asks_homeAndTabBackToLoggedOut() {
        val (main, set) = settings("13800130102")
        set.click(R.id.logout)
        assertTrue(dialogTexts().contains("确定退出登录吗?"))
        confirm()
        assertTrue(waitFor { dialogTexts().contains("退出成功") })
        // The logout button hides once logged out.
        assertEquals(View.GONE, set.findViewById<View>(R.id.logout).visibility)
        assertFalse(UserInfoUtils.instance.isLogin())
        assertEquals(View.VISIBLE, Harness.home(main).findViewById<View>(R.id.login_container).visibility)
        assertEquals("点击登录", texts(my(main)).first())
    }

    @Test
    fun j26_feedback_emptyRefused_200Chars_cameraPicture_sentAndCleared() {
        val (_, set) = settings("13800130126")
        set.click(R.id.feedback)
        val fb = next(set)!!
        fb.click(R.id.confirm)
        assertEquals("说点什么吧~", toast())
        // 210 characters are typed; the field keeps 200, as the counter shows.
        type(fb.window.decorView, R.id.input, "好".repeat(210))
        assertEquals("200/200", fb.text(R.id.count))
        val list = fb.findViewById<RecyclerView>(R.id.list)
        // The first item of the picture list opens the picture source dialog.
        list.getChildAt(0).performClick()
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.take_pic)
        val camera = shadowOf(fb).nextStartedActivityForResult.intent
        // The camera result carries a small bitmap in its "data" extra; the list then holds two
        // items.
        shadowOf(fb).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        assertTrue(waitFor { list.adapter!!.itemCount == 2 })
        type(fb.window.decorView, R.id.input, "回收很方便")
        fb.click(R.id.confirm)
        assertTrue(waitFor { dialogTexts().contains("感谢您的反馈") })
        assertEquals("", fb.text(R.id.input))
        assertEquals("0/200", fb.text(R.id.count))
        // Reads the server's private static list of stored feedback to check that the last entry
        // is the text sent.
        val stored = server.BackendServer::class.java.getDeclaredField("feedbacks").apply { isAccessible = true }.get(null)
        assertEquals("回收很方便", (stored as List<*>).map { (it as Map<*, *>)["content"] }.last())
    }

    @Test
    fun j29_passwordScreens_maskedPhone_sixDigits_showHide() {
        val (main, set) = settings("13800130129")
        // Adds a default address through the API, with a phone that differs from the login number.
        api.editAddr(main.queryInfo(getJson("uid" to uid, "address" to "文三路", "name" to "王", "phone" to "13700001234", "code" to "330106", "isDefault" to "1"))).blockingFirst()
        resume(main)
        settle(Unit, 1500)
        set.click(R.id.modify)
        val pw = next(set)!!
        // The masked number is that of the default address added above, not the login number.
        assertEquals("137****1234", pw.text(R.id.phone))
        pw.click(R.id.remember)
        val verify = next(pw)!!
        type(verify.window.decorView, R.id.password, "123456")
        // Typing six digits completes the check; the dialog that follows shows the entered
        // password.
        assertTrue(waitFor { dialogTexts().contains("123456") })
        later()
        val setting = next(verify)!!
        assertEquals("请为账号 137****1234", setting.text(R.id.desc))
        val field = setting.findViewById<EditText>(R.id.password)
        setting.click(R.id.show)
        // Only the variation bits are compared, so the other input type flags do not matter.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.inputType and InputType.TYPE_MASK_VARIATION)
        setting.click(R.id.show)
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, field.inputType and InputType.TYPE_MASK_VARIATION)
        pw.click(R.id.forget)
        assertEquals("请为账号 137****1234", next(pw)!!.text(R.id.desc))
    }
}
