/*
 * Wraps an AMap 2D MapView so a screen can build it with chained calls and have its lifecycle
 * forwarded automatically. The caller sets the view with watch, an optional start point with
 * latlng and a marker listener, then calls create, which runs the view's onCreate and binds the
 * AMap. After that, Application activity callbacks for the activity equal to context are passed on
 * to the view as resume, pause, save and destroy. A LifecycleOwner context's ON_DESTROY
 * unregisters those callbacks and destroys the view. Marker clicks, custom info windows and the
 * marker and camera helpers all act on the stored AMap.
 */
package com.fenrivio.greencool.amap

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.RoutePara
import com.amap.api.services.core.PoiItem
import com.fenrivio.greencool.R

class MapViewHelper(val context: Context) : DefaultLifecycleObserver,
        Application.ActivityLifecycleCallbacks, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    companion object {
        fun log(msg: String?) {
            Log.e("map", msg ?: "")
        }

        /**
         * Anchor 0.5,0.5 centres the icon on the point; the drawable is decoded to a bitmap on
         * every call, and the marker sits at z-index 0.
         */
        fun newMarkOption(context: Context, title: String, desc: String,
                          lp: LatLng, icon: Int = R.drawable.icon_map_marker): MarkerOptions {
            return MarkerOptions().anchor(0.5f, 0.5f)
                    .position(lp).title(title).snippet(desc).zIndex(0f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, icon)))
        }

        /**
         * Builds the same marker from a PoiItem's coordinates, title and snippet; unlike the other
         * overload it sets no z-index.
         */
        fun newMarkOption(context: Context, poiItem: PoiItem, icon: Int = R.drawable.icon_map_marker): MarkerOptions {
            return MarkerOptions().anchor(0.5f, 0.5f)
                    .position(LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude))
                    .title(poiItem.title).snippet(poiItem.snippet)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, icon)))
        }

        /**
         * Opens a driving route in the AMap app with the DRIVING_SAVE_MONEY style; a null start or
         * end leaves that point and name unset. Any exception from opening the route leads to
         * getLatestAMapApp instead.
         */
        fun navi(context: Context,
                 start: LocationInfo?,
                 end: LocationInfo?) {
            val para = RoutePara()
            para.startPoint = start?.latlng
            para.endPoint = end?.latlng
            para.startName = start?.addr
            para.endName = end?.addr
            para.setDrivingRouteStyle(AMapUtils.DRIVING_SAVE_MONEY)
            try {
                AMapUtils.openAMapDrivingRoute(para, context.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
                AMapUtils.getLatestAMapApp(context.applicationContext)
            }
        }
    }

    private var map: MapView? = null
    private var aMap: AMap? = null
    private var savedInstanceState: Bundle? = null
    /**
     * The point the camera centres on during setup; it only takes effect if latlng is called
     * before create.
     */
    private var lp: LatLng? = null
    private var onMarkerClick: ((marker: Marker?) -> Unit)? = null

    /**
     * Observes the owner's lifecycle only when the context is a LifecycleOwner, but registers
     * activity callbacks on the Application in every case; the cast throws if the application
     * context is not an Application.
     */
    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun watch(map: MapView?): MapViewHelper {
        this.map = map
        return this
    }

    fun latlng(latlng: LatLng?): MapViewHelper {
        this.lp = latlng
        return this
    }

    fun onMarkerClick(listener: ((marker: Marker?) -> Unit)?): MapViewHelper {
        this.onMarkerClick = listener
        return this
    }

    /**
     * Must follow watch, because with no view set onCreate is skipped and setup binds nothing.
     */
    fun create(savedInstanceState: Bundle?): MapViewHelper {
        this.savedInstanceState = savedInstanceState
        this.map?.onCreate(savedInstanceState)
        setup(this.map)
        return this
    }

    private fun setup(map: MapView?) {
        // Guarding on aMap means binding happens once, so a later create call leaves the first
        // map's listeners and camera unchanged.
        if (aMap == null) {
            if (map != null) {
                val amap = map.map
                if (amap != null) {
                    this.aMap = amap
                    setupUi(amap)
                    amap.setInfoWindowAdapter(this)
                    amap.setOnMapClickListener(this)
                    amap.setOnMarkerClickListener(this)
                    // With a stored start point, the camera jumps there at zoom 11 and a location
                    // marker is dropped.
                    val lp = this.lp
                    if (lp != null) {
                        moveCamera(lp)
                    }
                }
            }
        }
    }

    private fun setupUi(amap: AMap) {
        val uiSettings = amap.uiSettings
        uiSettings?.run {
            logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_CENTER
            isZoomControlsEnabled = false
        }
    }

    /**
     * Each forwarding callback acts only for the activity equal to context, since the Application
     * reports every activity.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ifOwnActivity(activity) {
            log("onActivityCreated-${activity}")
            map?.onCreate(savedInstanceState)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ifOwnActivity(activity) {
            log("onActivityResumed-${activity}")
            map?.onResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        ifOwnActivity(activity) {
            log("onActivityPaused-${activity}")
            map?.onPause()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        ifOwnActivity(activity) {
            log("onActivityDestroyed-${activity}")
            map?.onDestroy()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        ifOwnActivity(activity) {
            map?.onSaveInstanceState(outState)
            log("onActivitySaveInstanceState-${activity}")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        ifOwnActivity(activity) {
            log("onActivityStopped-${activity}")
        }
    }

    override fun onActivityStarted(activity: Activity) {
        ifOwnActivity(activity) {
            log("onActivityStarted-${activity}")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(this)
        log("onDestroy-${owner}")
        // ON_DESTROY comes before onActivityDestroyed, so the map is destroyed here.
        map?.onDestroy()
        map = null
    }

    override fun onMapClick(latlng: LatLng?) {
    }

    /**
     * Runs the caller's listener and shows the marker's window, then returns false so the map's
     * own click handling still runs.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        onMarkerClick?.invoke(marker)
        marker?.showInfoWindow()
        return false
    }

    /**
     * Inflates a fresh layout for each shown window and fills only its title, so the snippet is
     * not displayed.
     */
    override fun getInfoWindow(marker: Marker?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.amap_info_window, null)
        renderView(view, marker)
        return view
    }

    private fun renderView(view: View?, marker: Marker?) {
        view?.let {
            it.findViewById<TextView>(R.id.title)?.run {
                text = marker?.title
            }
        }
    }

    /**
     * Only used when getInfoWindow returns null, which it never does.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * Without clearMap, earlier markers stay and another location marker is added on each call;
     * level takes any Number, so 15 becomes a 15f zoom.
     */
    fun moveCamera(lp: LatLng, clearMap: Boolean=false, level: Number = 11f) {
        if (clearMap) aMap?.clear()
        addMarker(lp, icon = R.drawable.icon_map_location)
        aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(lp, level.toFloat()))
    }

    /**
     * Always clears the map first; a null title or desc becomes an empty string on the marker.
     */
    fun moveCamera(lp: LatLng, title: String?, desc: String?,
                   level: Number = 11f) {
        aMap?.clear()
        addMarker(lp, title ?: "", desc ?: "", R.drawable.icon_map_location)
        aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(lp, level.toFloat()))
    }

    /**
     * Stores the PoiItem in the marker's object field so click handlers can read it back from the
     * Marker.
     */
    fun addMarker(poiItem: PoiItem, @DrawableRes icon: Int = R.drawable.icon_map_marker) {
        aMap?.addMarker(newMarkOption(context, poiItem, icon))?.apply {
            `object` = poiItem
        }
    }

    fun addMarker(lp: LatLng,
                  title: String = "", desc: String = "",
                  @DrawableRes icon: Int = R.drawable.icon_map_marker): Marker? {
        // Returns null when no AMap is bound yet, so nothing is drawn before create.
        return aMap?.addMarker(newMarkOption(context, title, desc, lp.run { LatLng(latitude, longitude) }, icon))
    }

    /**
     * Compares by equality, so an application context or a different activity never matches.
     */
    fun ifOwnActivity(activity: Activity, action: () -> Unit) {
        if (activity == context) {
            action()
        }
    }
}
