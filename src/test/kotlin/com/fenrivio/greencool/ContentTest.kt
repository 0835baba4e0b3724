/*
 * Checks the content screens reached from the home and my tabs: news, price tables and the station
 * map, the sorting guide, common questions, customer service, messages and about. Every test
 * launches through start(), which grants location permissions and sets a GPS fix first; open()
 * taps a home entry and gives the new screen two seconds to load. Web pages are checked through
 * web(), which pairs the screen's first text with the last address its WebView was asked to load.
 */
package com.fenrivio.greencool

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.activity.MessageSettingActivity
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
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/** Issue 11 (J19-J24, J30): news, prices, the guide, questions, customer service, messages, about and the agreement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentTest {
    @After fun end() = Harness.end()
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher, on a device whose location is allowed and known. */
    private fun start(): Activity {
        // Same location setup as the booking tests, with the three location permissions named.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        return Harness.launch()
    }

    /**
     * Two seconds for the opened screen's data to arrive.
     */
    private fun open(main: Activity, id: Int) = click(Harness.home(main), id).let { settle(next(main)!!, 2000) }

    /** WebActivity's title and the address its web view loaded. */
    private fun web(a: Activity) = texts(a.window.decorView).first() to
        shadowOf((a.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup).getChildAt(0) as WebView).lastLoadedUrl

    @Test
    fun j20_news_listsWithTodayMarker_rowOpensItsPage() {
        val main = start()
        val news = open(main, R.id.xwzx_more)
        val shown = texts(news.findViewById(R.id.smartRecyclerView))
        assertTrue(shown.containsAll(listOf("本周回收价格更新：易拉罐上调至6元/kg", "南山区新增三处智能回收箱", "旧家电回收上门服务开通")))
        // Exactly one row carries "今日", and it is the list's third text.
        assertEquals(2, shown.indexOf("今日"))
        assertEquals(1, shown.count { it == "今日" })
        // The second row belongs to the second news item, whose page ends in "/news/2".
        news.findViewById<RecyclerView>(R.id.smartRecyclerView).getChildAt(1).performClick()
        val (title, url) = web(next(news)!!)
        assertEquals("南山区新增三处智能回收箱", title)
        // The address is the failure message.
        assertTrue(url, url.endsWith("/news/2"))
    }

    @Test
    fun j21_prices_wholeAreaFromHome_oneStationFromTheMap() {
        val main = start()
        val area = open(main, R.id.ckjg)
        assertTrue(texts(area.window.decorView).containsAll(listOf("回收价格表", "废纸", "纸板箱", "1.20/kg", "家电", "旧冰箱", "50.00/台")))
        click(area.window.decorView, R.id.show_info)
        // The info button shows the price notes in a popup window.
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        val map = open(main, R.id.fjhsz)
        // The served 2D map takes no synthetic touch here: the marker goes to the map's click listener, as a tap would.
        (map.javaClass.getDeclaredField("helper").apply { isAccessible = true }.get(map) as AMap.OnMarkerClickListener).onMarkerClick(map.findViewById<MapView>(R.id.map).map.mapScreenMarkers.first { it.title == "福田莲花回收站" })
        settle(Unit, 1000)
        click(map.window.decorView, R.id.checkPrice)
        val station = texts(settle(next(map)!!, 2000).window.decorView)
        // Only that station's prices: "旧冰箱" is listed for the whole area but not here.
        assertTrue(station.toString(), station.containsAll(listOf("纸板箱", "易拉罐", "6.00/kg")) && "旧冰箱" !in station)
    }

    @Test
    fun j22_guide_oneTabPerGuide_eachShowsItsDetail() {
        val guide = open(start(), R.id.hszn)
        val root = guide.window.decorView
        // After the title come the four tab names, then the first page's own heading.
        assertEquals(listOf("可回收物", "有害垃圾", "厨余垃圾", "其他垃圾", "可回收物"), texts(root).drop(1).take(5)) // after the title
        assertTrue(texts(root).containsAll(listOf("适宜回收利用和资源化利用的生活废弃物。", "旧衣服")))
        Harness.tap(guide.findViewById(R.id.indicator), "有害垃圾")
        // Tapping "有害垃圾" moves the pager to its second page.
        assertEquals(1, guide.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertTrue(texts(root).containsAll(listOf("有害垃圾", "废电池")))
    }

    @Test
    fun j23_questions_expandToAnswers_failureSaysSo() {
        val main = start()
        val q = open(main, R.id.cjwt_more)
        assertEquals(listOf("上门费是多少？", "回收款什么时候到账？", "可以取消预约吗？", "哪些物品可以回收？"), texts(q.findViewById(R.id.quest_list)))
        Harness.tap(q.window.decorView, "上门费是多少？")
        // The answer opens right under its question, as the list's second text.
        assertEquals("每单上门费1.00元，可用余额支付，也可用回收券抵扣；订单流单或超时会退还。", texts(q.findViewById(R.id.quest_list))[1])
        // The backend goes down: its port answers with a closed connection.
        server.BackendServer.stop()
        // Binds the backend's port on loopback and closes every connection; leaving use closes the
        // socket, so accept throws and runCatching ends the thread quietly.
        ServerSocket(server.BackendServer.PORT, 50, InetAddress.getLoopbackAddress()).use { down ->
            Thread { runCatching { while (true) down.accept().close() } }.start()
            click(Harness.home(main), R.id.cjwt_more)
            val failed = next(main)!!
            assertTrue(Harness.waitFor { Harness.toast() == "数据请求失败" })
            // A failed load leaves the question list empty.
            assertEquals(emptyList<String>(), texts(failed.findViewById(R.id.quest_list)))
        }
    }

    @Test
    fun j24_contactUs_showsTextAndQr_copyAndSave() {
        // The device's gallery: the first picture put in the media store is written here.
        val gallery = ByteArrayOutputStream()
        // Only the first image inserted gets this stream, so one save is enough.
        shadowOf(app.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)
        val kf = open(start(), R.id.call_kf)
        assertTrue(texts(kf.window.decorView).contains("客服时间 9:00-18:00，扫码或复制微信号添加客服。"))
        click(kf.window.decorView, R.id.copy)
        // Copying puts the service account text on the system clipboard.
        assertEquals("greencool-kf", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // The QR code image arrives after the screen opens.
        assertTrue(Harness.waitFor { kf.findViewById<android.widget.ImageView>(R.id.qrcode).drawable != null })
        click(kf.window.decorView, R.id.save)
        assertEquals(listOf("已保存到相册"), Harness.dialogTexts())
        // Something was written into the gallery stream.
        assertTrue(gallery.size() > 0)
    }

    @Test
    fun j19_messages_listWithUnreadDots_settingsSwitch() {
        val main = start()
        val msg = Harness.myRow(main, "消息中心")
        assertTrue(texts(msg.window.decorView).containsAll(listOf("消息", "标题标题标题1", "05:12", "标题标题标题2")))
        val rows = msg.findViewById<RecyclerView>(R.id.message_recycler)
        // The first message is unread; the second hides its dot but keeps its space.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { rows.getChildAt(it).findViewById<View>(R.id.dot).visibility })
        click(msg.window.decorView, R.id.finish)
        // The finish button on this screen opens message settings.
        val root = next(msg)!!.window.decorView
        val group = root.findViewById<View>(R.id.group)
        click(root, R.id.switch_message)
        click(root, R.id.switch_mode)
        // Switching the mode asks for confirmation first; switching messages does not.
        assertEquals("确定执行此操作吗？", Harness.dialogTexts()[0])
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        // Once confirmed, the settings group is hidden.
        assertEquals(View.GONE, group.visibility)
        Harness.logIn(main, "13800013102")
        val setting = Harness.myRow(main, "设置")
        click(setting.window.decorView, R.id.message)
        val notice = next(setting)!!
        click(notice.window.decorView, R.id.next)
        // The notice screen's next button leads to the same settings screen.
        assertTrue(next(notice) is MessageSettingActivity)
    }

    @Test
    fun j30_about_showsVersion_agreementFromAboutAndLogin() {
        val main = start()
        val about = Harness.myRow(main, "关于我们")
        // The full list of texts on the about screen, in order, with version "1.0".
        assertEquals(listOf("关于我们", "GreenCool", "当前版本", "1.0", "用户协议与隐私政策"), texts(about.window.decorView))
        click(about.window.decorView, R.id.policy)
        // The agreement page sits at base_url plus "protocol.html".
        val agreement = "用户协议" to app.getString(R.string.base_url) + "protocol.html"
        assertEquals(agreement, web(next(about)!!))
        val login = Harness.openLogin(main, "13800013103")
        click(login.window.decorView, R.id.agree1)
        // The login screen's agreement link opens the same title and address.
        assertEquals(agreement, web(next(login)!!))
    }
}
