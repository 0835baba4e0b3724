package com.fenrivio.greencool

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.fenrivio.greencool.activity.MyBalanceActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BalanceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun dialogText() = ShadowDialog.getLatestDialog()?.window?.decorView?.let { Harness.texts(it) }

    private fun login(phone: String): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        println("main: " + Harness.texts(main.window.decorView))
        Harness.waitFor { main.findViewById<View>(R.id.login)?.hasOnClickListeners() == true }
        Harness.click(main.window.decorView, R.id.login)
        val login = Harness.next(main)!!
        val root = login.window.decorView
        Harness.type(root, R.id.phone, phone)
        Harness.click(root, R.id.commit)
        Harness.waitFor { BackendServer.smsCode(phone) != null }
        Harness.type(root, R.id.codeInfo, BackendServer.smsCode(phone)!!)
        Harness.click(root, R.id.commit)
        Harness.waitFor { dialogText()?.contains("登录成功") == true }
        later(1500)
        println("login finishing: " + login.isFinishing + " " + dialogText())
        return main
    }

    @Test
    fun probe() {
        val main = login("13900000001")
        val bal = Harness.settle(Robolectric.buildActivity(MyBalanceActivity::class.java, Intent(main, MyBalanceActivity::class.java)).setup().get())
        println("balance: " + Harness.texts(bal.window.decorView))
    }
}
