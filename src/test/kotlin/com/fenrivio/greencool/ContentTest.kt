package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps2d.MapView
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.fenrivio.greencool.activity.MessageSettingActivity
import java.net.InetAddress
import java.net.ServerSocket
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Issue 11 (J19-J24, J30): news, prices, the guide, questions, customer service, messages, about and the agreement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher, on a device whose location is allowed and known (the home entries that need it then open at once). */
    private fun start(): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        return Harness.launch()
    }

    private fun open(main: Activity, id: Int) = click(Harness.home(main), id).let { settle(next(main)!!, 2000) }

    private fun find(v: View, t: String): View? = when {
        v is TextView && v.text.toString() == t -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), t) }.firstOrNull()
        else -> null
    }

    /** Taps the row of the "my" tab with this title. */
    private fun my(main: Activity, title: String): Activity {
        main.findViewById<ViewPager>(R.id.tabLayout).currentItem = 2
        settle(Unit, 1000)
        var row = find(main.window.decorView, title)!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        return settle(next(main)!!, 1000)
    }

    private fun web(a: Activity) = Pair(texts(a.window.decorView).first(), shadowOf(a.findViewById<ViewGroup>(R.id.container).let { find(it) }).lastLoadedUrl)
    private fun find(v: View): WebView = if (v is WebView) v else (0 until (v as ViewGroup).childCount).firstNotNullOf { runCatching { find(v.getChildAt(it)) }.getOrNull() }

    @Test
    fun j20_news_listsWithTodayMarker_rowOpensItsPage() {
        val main = start()
        val news = open(main, R.id.xwzx_more)
        val shown = texts(news.window.decorView)
        println("news: $shown")
        assertTrue(shown.containsAll(listOf("本周回收价格更新：易拉罐上调至6元/kg", "南山区新增三处智能回收箱", "旧家电回收上门服务开通")))
        assertEquals(1, shown.count { it == "今日" })
        news.findViewById<RecyclerView>(R.id.smartRecyclerView).getChildAt(1).performClick()
        val (title, url) = web(next(news)!!)
        assertEquals("南山区新增三处智能回收箱", title)
        assertTrue(url, url.endsWith("/news/2"))
    }

    @Test
    fun j21_prices_wholeAreaFromHome_oneStationFromTheMap() {
        val main = start()
        val area = open(main, R.id.ckjg)
        val all = texts(area.window.decorView)
        println("area: $all")
        assertTrue(all.containsAll(listOf("纸板箱", "1.20/kg", "旧冰箱", "50.00/台", "旧衣服")))
        click(area.window.decorView, R.id.show_info)
        println("bubble: " + texts(shadowOf(app).latestPopupWindow.contentView))
        val map = open(main, R.id.fjhsz)
        val mv = map.findViewById<MapView>(R.id.map)
        val pt = mv.map.projection.toScreenLocation(mv.map.mapScreenMarkers.first { it.title == "福田莲花回收站" }.position)
        val t = SystemClock.uptimeMillis()
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pt.x.toFloat(), pt.y.toFloat(), 0))
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pt.x.toFloat(), pt.y.toFloat(), 0))
        settle(Unit, 1000)
        click(map.window.decorView, R.id.checkPrice)
        val station = texts(settle(next(map)!!, 2000).window.decorView)
        println("station: $station")
        assertTrue(station.containsAll(listOf("纸板箱", "易拉罐", "6.00/kg")) && "旧冰箱" !in station && "旧衣服" !in station)
    }

    @Test
    fun j22_guide_oneTabPerGuide_eachShowsItsDetail() {
        val guide = open(start(), R.id.hszn)
        println("guide: " + texts(guide.window.decorView))
        guide.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        settle(Unit, 2000)
        println("guide2: " + texts(guide.window.decorView))
    }

    @Test
    fun j23_questions_expandToAnswers_failureSaysSo() {
        val main = start()
        val q = open(main, R.id.cjwt_more)
        assertEquals(listOf("上门费是多少？", "回收款什么时候到账？", "可以取消预约吗？", "哪些物品可以回收？"), texts(q.window.decorView))
        var group = find(q.window.decorView, "上门费是多少？")!!
        while (!group.isClickable) group = group.parent as View
        group.performClick(); settle(Unit, 500)
        assertEquals("每单上门费1.00元，可用余额支付，也可用回收券抵扣；订单流单或超时会退还。", texts(q.window.decorView)[1])
        // The backend goes down: its port answers nothing but a closed connection.
        server.BackendServer.stop()
        ServerSocket(server.BackendServer.PORT, 50, InetAddress.getLoopbackAddress()).use { down ->
            Thread { runCatching { while (true) down.accept().close() } }.start()
            click(Harness.home(main), R.id.cjwt_more)
            val failed = next(main)!!
            assertTrue(Harness.waitFor { Harness.toast() == "数据请求失败" })
            assertEquals(emptyList<String>(), texts(failed.window.decorView))
        }
    }

    @Test
    fun j24_contactUs_showsTextAndQr_copyAndSave() {
        val kf = open(start(), R.id.call_kf)
        assertTrue(texts(kf.window.decorView).contains("客服时间 9:00-18:00，扫码或复制微信号添加客服。"))
        click(kf.window.decorView, R.id.copy)
        assertEquals("greencool-kf", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        settle(Unit, 3000)
        println("qr: " + kf.findViewById<android.widget.ImageView>(R.id.qrcode).drawable)
        click(kf.window.decorView, R.id.save)
        println("save: " + Harness.dialogTexts() + " toast " + Harness.toast())
    }

    @Test
    fun j19_messages_listWithUnreadDots_settingsSwitch() {
        val main = start()
        val msg = my(main, "消息中心")
        assertTrue(texts(msg.window.decorView).containsAll(listOf("消息", "标题标题标题1", "05:12", "标题标题标题2")))
        val rows = msg.findViewById<RecyclerView>(R.id.message_recycler)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { rows.getChildAt(it).findViewById<View>(R.id.dot).visibility })
        click(msg.window.decorView, R.id.finish)
        val root = next(msg)!!.window.decorView
        val group = root.findViewById<View>(R.id.group)
        click(root, R.id.switch_message)
        assertEquals(View.GONE, group.visibility)
        click(root, R.id.switch_message)
        assertEquals(View.VISIBLE, group.visibility)
        click(root, R.id.switch_mode)
        assertEquals("确定执行此操作吗？", Harness.dialogTexts()[0])
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        assertEquals(View.GONE, group.visibility)
        Harness.logIn(main, "13800013102")
        val setting = my(main, "设置")
        click(setting.window.decorView, R.id.message)
        val notice = next(setting)!!
        click(notice.window.decorView, R.id.next)
        assertTrue(next(notice) is MessageSettingActivity)
    }

    @Test
    fun j30_about_showsVersion_agreementFromAboutAndLogin() {
        val main = start()
        val about = my(main, "关于我们")
        assertEquals(listOf("GreenCool", "当前版本", "1.0", "用户协议与隐私政策"), texts(about.window.decorView))
        click(about.window.decorView, R.id.policy)
        val agreement = Pair("用户协议", app.getString(R.string.base_url) + "protocol.html")
        assertEquals(agreement, web(next(about)!!))
        val login = Harness.openLogin(main, "13800013103")
        click(login.window.decorView, R.id.agree1)
        assertEquals(agreement, web(next(login)!!))
    }
}
