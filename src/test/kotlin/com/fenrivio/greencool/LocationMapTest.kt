/*
 * Drives the area-switch screen, the location-gated home entries, the recycling-box map and the
 * address place picker under Robolectric, checking both what the screens show and what the backend
 * server recorded for this device. Every test starts from Harness.launch. forgetLocation clears
 * the located area kept in app singletons before and after each test, so a test sees a position
 * only if it sets one. atPosition sets a GPS last-known location on the shadow LocationManager.
 * askEntry walks the app's own location dialog and then answers the system permission request by
 * hand, because Robolectric records that request but never replies to it.
 */
package com.fenrivio.greencool

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.app.Activity
import android.content.pm.PackageInfo
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.fenrivio.greencool.activity.PriceListActivity
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.bbk.base.DeviceInfo
import com.fenrivio.greencool.Harness.tap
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
import com.fenrivio.greencool.ext.locatedPermission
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
    /**
     * Destroys every screen started in this test so that late callbacks cannot reach views while
     * the next test sets up.
     */
    @After fun end() = Harness.end()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The located area lives in app singletons that outlive each test (as login does): start and leave without one. */
    @Before @After
    fun forgetLocation() {
        // The area lives in a Kotlin delegated property of the repository, so the state sits in
        // its generated "$delegate" backing field, not in a plain field.
        val repo = LocationRepository.instance
        val located = repo.javaClass.getDeclaredField("locatedInfo\$delegate").apply { isAccessible = true }.get(repo)
        // Writes the observable delegate's private value directly, which sets it to null without
        // running its change callback.
        ObservableProperty::class.java.getDeclaredField("value").apply { isAccessible = true }.set(located, null)
        // Nulls the static instance so the next LocationHelper access builds a fresh helper with
        // no state from earlier tests.
        LocationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun j4_switchArea_noLocationStays_pickIsCachedAndShownOnHome() {
        val main = Harness.launch()
        // Dismisses the location prompt that the start may show, so it does not hide the screens
        // under test.
        ShadowDialog.getLatestDialog()?.dismiss()
        val home = home(main)
        click(home, R.id.address)
        val switch = next(main)!!
        val root = switch.window.decorView
        // With nothing located, the current-position label shows the R.string.wdw text.
        assertEquals(app.getString(R.string.wdw), text(root, R.id.current))
        // Confirming before any pick must only toast and keep the screen open.
        click(root, R.id.confirm)
        assertEquals(app.getString(R.string.dwsbqcs), toast())
        assertFalse(switch.isFinishing)
        click(root, R.id.select_locate)
        assertTrue(waitFor { dialogTexts().contains("广东省") })
        val picker = ShadowDialog.getLatestDialog()
        // The picker dialog reuses one list for province, city and district, so the ListView is
        // looked up again each round and the item index is found by its text; the 200 ms settle
        // lets the next level load.
        for (name in listOf("广东省", "广州市", "天河区")) {
            val list = picker.findViewById<ListView>(R.id.jd_list)
            list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == name }, 0)
            settle(Unit, 200)
        }
        click(picker.window!!.decorView, R.id.jd_confirm)
        // The chosen place shows as city and district separated by a space.
        assertEquals("广州市 天河区", text(root, R.id.select_locate))
        click(root, R.id.confirm)
        assertTrue(waitFor { switch.isFinishing })
        // The pick is stored on the server under this device's id, not only on the device.
        assertEquals("440106", server.BackendServer.area(DeviceInfo.requestDeviceId(app))?.get("code")?.asString)
        // The home label shows just the district of the pick.
        assertEquals("天河区", text(home, R.id.address))
    }

    @Test
    fun requireGps_homeEntryAsksLocatesCachesAreaThenOpensStations() {
        val main = openEntry(R.id.fjhsz)
        // Locating on the way into the entry records the area on the server before the stations
        // screen opens.
        assertEquals("福田区", server.BackendServer.area(DeviceInfo.requestDeviceId(app))?.get("district")?.asString)
        val stations = next(main)!!
        assertTrue(stations is NeighborCycleActivity)
        assertTrue(texts(stations.window.decorView).contains("附近回收站"))
    }

    /**
     * The default coordinates are the ones the map test later expects as the camera centre and as
     * the navigation start.
     */
    private fun atPosition(lat: Double = 22.5431, lng: Double = 114.0579) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })

    @Test
    fun requireGps_locationFails_entryWaitsAndOpensOnceLocated() {
        val main = askEntry(R.id.fjhsx)
        // No position was set, so after a second the locating dialog must still show, with no
        // screen started and no area on the server.
        settle(Unit, 1000)
        assertTrue(Harness.shown("定位中..."))
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
        assertEquals(null, server.BackendServer.area(DeviceInfo.requestDeviceId(app)))
        atPosition()
        // Advances the main looper's clock by two seconds so delayed work posted there runs now
        // that a fix exists; only then does the entry start its screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null })
        assertTrue(next(main) is NeighborCycleActivity)
    }

    private fun openEntry(entry: Int): Activity {
        // The position is set before the permission is granted so that locating can succeed as
        // soon as it is allowed.
        atPosition()
        return askEntry(entry).also { main -> assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null }) }
    }

    /** A home entry tapped without the location permission, the permission dialog confirmed and granted. */
    private fun askEntry(entry: Int): Activity {
        val main = Harness.launch()
        ShadowDialog.getLatestDialog()?.dismiss()
        click(home(main), entry)
        // The app's own dialog comes first; the system request starts only after its confirm.
        assertTrue(dialogTexts().contains("开启定位"))
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.confirm)
        // Robolectric records the permission request as a started activity; taking it off the
        // queue here leaves peekNextStartedActivity free for the entry's own screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Robolectric does not deliver the permission result, so the grant is put in the shadow
        // application and the callback is called by hand.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return main
    }

    @Test
    fun j25_boxesOnMapCentredOnUser_markerTapShowsPoint_priceAndNavigation() {
        val main = openEntry(R.id.fjhsx)
        val boxes = next(main)!!
        val root = boxes.window.decorView
        assertTrue(texts(root).contains("附近回收箱"))
        val map = boxes.findViewById<MapView>(R.id.map).map
        // Waits for one untitled marker plus the two box markers that the next line expects.
        assertTrue(waitFor { map.mapScreenMarkers.size > 2 })
        assertEquals(listOf("", "景田花园回收箱", "东门回收箱"), map.mapScreenMarkers.map { it.title })
        assertEquals(22.5431, map.cameraPosition.target.latitude, 1e-4)
        assertEquals(114.0579, map.cameraPosition.target.longitude, 1e-4)
        // A marker tap cannot be simulated on the map view, so the activity's private helper,
        // which serves as its marker click listener, is called directly.
        val listener = boxes.javaClass.getDeclaredField("helper").apply { isAccessible = true }.get(boxes) as AMap.OnMarkerClickListener
        listener.onMarkerClick(map.mapScreenMarkers.first { it.title == "景田花园回收箱" })
        settle(Unit, 1000)
        assertTrue(texts(root).containsAll(listOf("景田花园回收箱", "福田区景田北路18号", "福田区 · 投放塑料瓶、易拉罐")))
        assertEquals(3, boxes.findViewById<RecyclerView>(R.id.pics).adapter!!.itemCount)
        click(root, R.id.checkPrice)
        val price = shadowOf(boxes).nextStartedActivity
        assertEquals(PriceListActivity::class.java.name, price.component!!.className)
        assertEquals("B1", price.getStringExtra("intent_primary_key1"))
        // Installing this package lets the navigation dialog's option for it start an intent aimed
        // at that app.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        click(root, R.id.navi)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.navi_gaode)
        val navi = shadowOf(boxes).nextStartedActivity
        assertEquals("com.autonavi.minimap", navi.`package`)
        // The navigation URI carries the user's position from atPosition as the start and the
        // tapped box as the destination.
        assertEquals(listOf("22.5431", "114.0579", "22.537", "114.049"), listOf("slat", "slon", "dlat", "dlon").map { navi.data!!.getQueryParameter(it) })
    }

    /** NewAddrActivity from the "my" tab's address list, its map picker asked for. */
    private fun newAddrPickingPlace(phone: String): Activity {
        // Granting location up front means the picker screen never shows a permission dialog.
        shadowOf(app).grantPermissions(*locatedPermission)
        val main = Harness.launch()
        Harness.logIn(main, phone)
        val addrs = Harness.myRow(main, "地址管理")
        click(addrs.window.decorView, R.id.add)
        val newAddr = next(addrs)!!
        click(newAddr.window.decorView, R.id.addr)
        return newAddr
    }

    @Test
    fun selectLocation_unknownPositionOnlyCurrentPlace_emptySearchLeavesNothingToPick() {
        // A position for which the picker lists only the current place, as the assertion at the
        // count of 1 checks.
        atPosition(21.0, 117.0)
        val select = next(newAddrPickingPlace("13800130702"))!!
        val list = select.findViewById<RecyclerView>(R.id.addrList)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        settle(Unit, 500)
        assertEquals(1, list.adapter!!.itemCount)
        val input = select.findViewById<AutoCompleteTextView>(R.id.input)
        input.setText("火星基地")
        settle(Unit, 500)
        // A text that no place matches yields no suggestions.
        assertEquals(0, input.adapter?.count ?: 0)
        // Searching that text empties the list, so confirm has nothing selected and is refused.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(Unit, 1000)
        assertEquals(0, list.adapter!!.itemCount)
        click(select.window.decorView, R.id.confirm)
        assertEquals("请选择地址", toast())
    }

    @Test
    fun selectLocation_nearbyCurrentFirst_tipsSearch_confirmReturnsPlace() {
        atPosition()
        val newAddr = newAddrPickingPlace("13800130701")
        // Peeks at the start-for-result request before next() takes the start off the queue,
        // because its intent is needed later to hand the result back.
        val request = shadowOf(newAddr).peekNextStartedActivityForResult()
        val select = next(newAddr)!!
        val root = select.window.decorView
        val list = select.findViewById<RecyclerView>(R.id.addrList)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 1 })
        // The current place comes first, ahead of the nearby places.
        assertEquals(listOf("广东省深圳市福田区", "莲花北小区"), texts(list).take(2))
        val input = select.findViewById<AutoCompleteTextView>(R.id.input)
        input.setText("花园")
        assertTrue(waitFor { (input.adapter?.count ?: 0) > 0 })
        assertEquals(listOf("景田花园", "海岸花园"), (0 until input.adapter.count).map { input.adapter.getItem(it) })
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(Unit, 1000)
        // Each list row shows two texts, a name and a second line, so the even indices are the
        // names.
        assertEquals(listOf("景田花园", "海岸花园"), texts(list).filterIndexed { i, _ -> i % 2 == 0 })
        click(root, R.id.confirm)
        // Confirming after a search but before any tap is refused.
        assertEquals("请选择地址", toast())
        tap(list, "景田花园")
        click(root, R.id.confirm)
        assertTrue(waitFor { select.isFinishing })
        val result = shadowOf(select).resultIntent.getSerializableExtra("intent_primary_key1") as NewAddrModel
        assertEquals(listOf("景田花园", "440304", 22.5366, 114.0483), listOf(result.address, result.code, result.latitude, result.longitude))
        // Robolectric does not route the result back to the caller, so it is delivered to the
        // new-address screen by hand.
        shadowOf(newAddr).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        settle(Unit, 500)
        assertTrue(texts(newAddr.window.decorView).contains("景田花园"))
    }
}
