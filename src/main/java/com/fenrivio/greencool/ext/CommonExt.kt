/*
 * Small helpers used across screens for user feedback, logging, list layouts, a location check and
 * Rx requests. Only needGps reads app-wide state, through globalContext.
 */
package com.fenrivio.greencool.ext

import android.content.Context
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.tellebex.utils.ext.globalContext
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject

fun Context.shortToast(msg: CharSequence) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun catlog(vararg msg: Any?) {
    // Arguments are joined with spaces, and a null argument prints as "null".
    Log.d("catlog", msg.joinToString(" "))
}

/**
 * True while the location permission is missing or GPS is off.
 */
val needGps: Boolean
    get() = !globalContext.isLocateGranted() ||
            (globalContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
                ?.isProviderEnabled(LocationManager.GPS_PROVIDER) != true

fun Context.vLinearManager() = LinearLayoutManager(this)

fun Context.gridLayoutManager(span: Int) = GridLayoutManager(this, span)

val Array<out Pair<String, Any?>>.json: JSONObject
    get() = getJson(*this)

/**
 * Shows the dialog when a request is subscribed, if show is true.
 */
class RequestDoOnSubscribe(private val show: Boolean, private val dialog: LoadingDialog) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        // Only shows the dialog; nothing here dismisses it.
        if (show) dialog.show()
    }
}
