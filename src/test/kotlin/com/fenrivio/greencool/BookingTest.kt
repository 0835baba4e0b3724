package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.type
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.utils.UserInfoUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    private fun root(a: Activity): View = a.window.decorView

    /** Lets delayed posts (the result dialogs' one-second close) run. */
    private fun later(ms: Long = 1100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); settle(Unit, 300) }

    /** The app's start with location granted and a device position, logged in as a new client. */
    private fun start(phone: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        click(root(main), R.id.login)
        val login = next(main)!!
        type(root(login), R.id.phone, phone)
        click(root(login), R.id.commit)
        waitFor { server.BackendServer.smsCode(phone) != null }
        type(root(login), R.id.codeInfo, server.BackendServer.smsCode(phone))
        click(root(login), R.id.commit)
        waitFor { UserInfoUtils.instance.isLogin() }
        later()
        return main
    }

    private fun <T : View> views(v: View, cls: Class<T>): List<T> = when {
        cls.isInstance(v) -> listOf(cls.cast(v)) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())
        v is ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it), cls) }
        else -> emptyList()
    }

    @Test
    fun probe() {
        val main = start("13800000001")
        println("main: " + texts(root(main)))
        click(root(main), R.id.yjyy)
        val schedule = next(main)!!
        waitFor { views(root(schedule), RecyclerView::class.java).size > 1 }
        settle(Unit, 1000)
        println("schedule: " + texts(root(schedule)))
        val plus = views(root(schedule), View::class.java).filter { it.id == R.id.increase }
        println("plus count " + plus.size)
        plus.firstOrNull()?.performClick(); settle(Unit, 200)
        plus.firstOrNull()?.performClick(); settle(Unit, 200)
        println("after+: " + texts(root(schedule)))
        click(root(schedule), R.id.confirm)
        val confirm = next(schedule)
        println("confirm: " + confirm?.let { texts(root(it)) })
    }
}
