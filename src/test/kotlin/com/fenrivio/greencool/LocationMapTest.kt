package com.fenrivio.greencool

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.ListView
import com.fenrivio.bbk.base.Encryption
import com.fenrivio.greencool.Harness.click
import com.fenrivio.greencool.Harness.dialogTexts
import com.fenrivio.greencool.Harness.home
import com.fenrivio.greencool.Harness.next
import com.fenrivio.greencool.Harness.settle
import com.fenrivio.greencool.Harness.text
import com.fenrivio.greencool.Harness.texts
import com.fenrivio.greencool.Harness.toast
import com.fenrivio.greencool.Harness.waitFor
import com.fenrivio.greencool.activity.NeighborCycleActivity
import com.fenrivio.greencool.amap.LocationHelper
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.utils.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import kotlin.properties.ObservableProperty

/** J4 switch the area, requireGps on the home entries (J25's start). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocationMapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The located area lives in app singletons that outlive each test (as login does): start and leave without one. */
    @Before @After
    fun forgetLocation() {
        val repo = LocationRepository.instance
        val located = repo.javaClass.getDeclaredField("locatedInfo\$delegate").apply { isAccessible = true }.get(repo)
        ObservableProperty::class.java.getDeclaredField("value").apply { isAccessible = true }.set(located, null)
        LocationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun j4_switchArea_noLocationStays_pickIsCachedAndShownOnHome() {
        val main = Harness.launch()
        ShadowDialog.getLatestDialog()?.dismiss()
        val home = home(main)
        click(home, R.id.address)
        val switch = next(main)!!
        val root = switch.window.decorView
        assertEquals(app.getString(R.string.wdw), text(root, R.id.current))
        click(root, R.id.confirm)
        assertEquals(app.getString(R.string.dwsbqcs), toast())
        assertFalse(switch.isFinishing)
        click(root, R.id.select_locate)
        assertTrue(waitFor { dialogTexts().contains("广东省") })
        val picker = ShadowDialog.getLatestDialog()
        for (name in listOf("广东省", "广州市", "天河区")) {
            val list = picker.findViewById<ListView>(R.id.jd_list)
            list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == name }, 0)
            settle(Unit, 200)
        }
        click(picker.window!!.decorView, R.id.jd_confirm)
        assertEquals("广州市 天河区", text(root, R.id.select_locate))
        click(root, R.id.confirm)
        assertTrue(waitFor { switch.isFinishing })
        assertEquals("440106", server.BackendServer.area(Encryption.requestDeviceId(app))?.get("code")?.asString)
        assertEquals("天河区", text(home, R.id.address))
    }

    @Test
    fun requireGps_homeEntryAsksLocatesCachesAreaThenOpensStations() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579 })
        val main = Harness.launch()
        ShadowDialog.getLatestDialog()?.dismiss()
        click(home(main), R.id.fjhsz)
        assertTrue(dialogTexts().contains("开启定位"))
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals("福田区", server.BackendServer.area(Encryption.requestDeviceId(app))?.get("district")?.asString)
        val stations = next(main)!!
        assertTrue(stations is NeighborCycleActivity)
        assertTrue(texts(stations.window.decorView).contains("附近回收站"))
    }
}
