package com.fenrivio.greencool

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.content.Context
import com.fenrivio.greencool.activity.NeighborCycleActivity
import com.fenrivio.greencool.activity.SelectLocationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocationMapTest {
    @Test
    fun probe() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        Harness.settle(Unit, 1500)
        println("main: " + Harness.texts(main.window.decorView))
        val a = try { Harness.settle(Robolectric.buildActivity(NeighborCycleActivity::class.java, Intent(app, NeighborCycleActivity::class.java)).setup().get(), 2000) } catch (e: Throwable) { e.printStackTrace(); null }
        println("cycle: " + a?.let { Harness.texts(it.window.decorView) })
        val mv = a!!.findViewById<com.amap.api.maps2d.MapView>(R.id.map)
        println("mapview size ${mv.width}x${mv.height}")
        val amap = mv.map
        Harness.settle(Unit, 1500)
        val ms = amap.mapScreenMarkers
        println("markers: " + ms.map { it.title + "@" + it.position })
        println("camera: " + amap.cameraPosition)
        val m = ms.first { it.title.contains("回收") }
        val pt = amap.projection.toScreenLocation(m.position)
        println("screen pt: $pt")
        val t = android.os.SystemClock.uptimeMillis()
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, pt.x.toFloat(), pt.y.toFloat(), 0))
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, pt.x.toFloat(), pt.y.toFloat(), 0))
        Harness.settle(Unit, 1500)
        println("after tap: " + Harness.texts(a.window.decorView))
        Harness.screenshot(a, "j7-cycle")
        val s = try { Harness.settle(Robolectric.buildActivity(SelectLocationActivity::class.java, Intent(app, SelectLocationActivity::class.java)).setup().get(), 2000) } catch (e: Throwable) { e.printStackTrace(); null }
        println("select: " + s?.let { Harness.texts(it.window.decorView) })
    }
}
