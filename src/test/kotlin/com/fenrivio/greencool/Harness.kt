package com.fenrivio.greencool

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenrivio.greencool.activity.LoginActivity
import com.fenrivio.greencool.activity.MainActivity
import com.fenrivio.greencool.fragment.HomeFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Runs the app the way Android does under Robolectric: backend stand-in, launcher activity, taps and reads. */
object Harness {

    /** A fresh backend stand-in for each run, on the port its setting gives. */
    fun startBackend() {
        server.BackendServer.stop()
        // Another test run on this machine may hold the port (the app's base_url fixes it): wait for it.
        val end = System.currentTimeMillis() + 900_000
        while (true) try {
            return server.BackendServer.start(server.BackendServer.PORT)
        } catch (e: java.io.UncheckedIOException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }

    /** The manifest's MAIN/LAUNCHER activity, started with its launch intent (the Application is already created). */
    fun launch(): Activity {
        startBackend()
        // A new start ends the screens of the one before (their observers of the app-wide LiveData go
        // with them), and the login state, which outlives each test, starts logged out.
        end()
        com.fenrivio.greencool.ext.shareViewModel.login.value = null
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return settle(Robolectric.buildActivity(cls, intent).also { alive.add(it) }.setup().get())
    }

    /** Ends the screens started so far: their lifecycle-bound calls are dropped, so no late answer reaches a view
     *  while the next test sets up. */
    fun end() {
        alive.forEach { runCatching { it.pause().stop().destroy() } }
        alive.clear()
    }

    /** The controllers of the screens started so far, last one last (a test may recreate one). */
    val alive = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Builds the activity the given one started last (as Android would), or null. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return settle(Robolectric.buildActivity(cls, intent).also { alive.add(it) }.setup().get())
    }

    /** Lets the main looper run and the backend answer until [done] holds, or the time is up. */
    fun <T : Any?> settle(value: T, timeoutMs: Long = 3000, done: () -> Boolean = { false }): T {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(30)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    fun waitFor(timeoutMs: Long = 20000, done: () -> Boolean): Boolean { settle(Unit, timeoutMs, done); return done() }

    fun click(root: View, id: Int) = root.findViewById<View>(id).performClick().also { settle(Unit, 300) }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /** The first shown TextView under [v] that reads [t]. */
    fun find(v: View, t: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == t -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), t) }
        else -> null
    }

    /** A tap on the text [t], taken by the nearest clickable view around it. */
    fun tap(v: View, t: String) { var x = find(v, t)!!; while (!x.isClickable) x = x.parent as View; x.performClick(); settle(Unit, 300) }

    /** The "my" tab's row [title] tapped: the screen it opens. */
    fun myRow(main: Activity, title: String): Activity {
        tap(main.window.decorView, "我的")
        tap(main.window.decorView, title)
        return next(main)!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Every text that shows in the window, in tree order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun home(main: Activity): View =
        (main as MainActivity).supportFragmentManager.fragments.first { it is HomeFragment }.requireView()

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Whether a dialog that shows now holds [text] (a later dialog may cover it). */
    fun shown(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(text) }

    /** Lets the loading dialog's one-second result pass. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

    /** Home "去登录" → LoginActivity, with the phone typed and the SMS code sent. */
    fun openLogin(main: Activity, phone: String): LoginActivity {
        click(home(main), R.id.login)
        val login = next(main) as LoginActivity
        type(login.window.decorView, R.id.phone, phone)
        click(login.window.decorView, R.id.commit)
        return login
    }

    fun logIn(main: Activity, phone: String = "13800138000") {
        val login = openLogin(main, phone)
        assertTrue(waitFor { server.BackendServer.smsCode(phone) != null })
        type(login.window.decorView, R.id.codeInfo, server.BackendServer.smsCode(phone)!!)
        click(login.window.decorView, R.id.commit)
        assertTrue(waitFor { shown("登录成功") })
        later()
        assertTrue(login.isFinishing)
        settle(Unit, 1000)
    }

    fun screenshot(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return File("target/screenshots/$name.png").apply {
            parentFile.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
