/*
 * Requests and checks runtime permission groups through RxPermissions, bound to a
 * FragmentActivity, a Fragment, or, for any other receiver, the activity that AppStackManager
 * reports as current. The group arrays feed getPermission, which runs onSuccess only after the
 * whole request is granted and otherwise shows a short toast. havePermission answers synchronously
 * for the same arrays. startLocate chains these steps: it asks for the location group, optionally
 * shows a loading dialog, starts LocationHelper, then caches the fix and hands it on.
 */
package com.fenrivio.greencool.ext

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.tellebex.utils.AppStackManager
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.LocationHelper
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.utils.LocationRepository
import com.tbruyelle.rxpermissions3.RxPermissions
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

/**
 * This is the camera, storage and location groups below combined, and requestAllPermission asks
 * for all of them at once.
 */
val allPermission = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)

val cameraPermission = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val storagePermission = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val locatedPermission = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)

/**
 * 定位权限
 */
fun Any.getLocationPermission(onSuccess: () -> Unit) {
    getPermission(locatedPermission, onSuccess)
}

/**
 * 存储权限
 */
fun Any.getStoragePermission(onSuccess: () -> Unit) {
    getPermission(storagePermission, onSuccess)
}

/**
 * 拍摄权限
 */
fun Any.getCameraPermission(onSuccess: () -> Unit) {
    getPermission(cameraPermission, onSuccess)
}

/**
 * 全部权限
 */
fun FragmentActivity.requestAllPermission(onSuccess: (() -> Unit)? = null) {
    getPermission(allPermission, onSuccess)
}


fun Any.getPermission(permissions: Array<String>, onSuccess: (() -> Unit)?) {
    // ctx is used only for the denial toast; from a Fragment it is the host activity, and when
    // that is null the toast is skipped.
    var ctx: Context? = null
    val rxPermission = when (this) {
        is FragmentActivity -> {
            ctx = this
            RxPermissions(this)
        }
        is Fragment -> {
            ctx = this.activity
            RxPermissions(this)
        }
        else -> {
            ctx = AppStackManager.getInstance().currentActivity()
            RxPermissions(ctx as FragmentActivity)
        }
    }
    rxPermission
        .request(*permissions)
        .subscribe {
            if (it) {
                onSuccess?.invoke()
            } else {
                ctx?.run {
                    shortToast(getString(R.string.dwsbts))
                }
            }
        }
}

/**
 * 是否拥有定位权限
 */
fun Context.isLocateGranted(): Boolean {
    return  havePermission(locatedPermission)
}

/**
 * 是否拥有所有权限
 */
fun Any.havePermission(permissions: Array<String>): Boolean {
     val permissionStates = mutableListOf<Boolean>()
    val rxPermission = when (this) {
        is FragmentActivity -> {
            RxPermissions(this)
        }
        is Fragment -> {
            RxPermissions(this)
        }
        else -> {
            val ctx = AppStackManager.getInstance().currentActivity() as FragmentActivity
            RxPermissions(ctx)
        }
    }
    // Each permission's state is collected, and the result is true only when none is false, so an
    // empty array yields true.
    for (item in permissions) {
        val isGranted = rxPermission
            .isGranted(item)
        isGranted.run {
            permissionStates.add(this)
        }
    }

    return !permissionStates.contains(false)
}

fun Any.startLocate(
    updateCache: Boolean = true,
    showDialog: Boolean = false,
    onSuccess: ((LocationInfo) -> Unit)? = null
) {
    // The receiver itself is not used; everything runs on the current activity, and nothing runs
    // when there is none.
    AppStackManager.getInstance().currentActivity()?.run {
        getLocationPermission {
            var dialog: LoadingDialog? = null
            if (showDialog) {
                dialog = loadingDialog.apply {
                    setLoadingText("定位中...")
                }
                dialog.show()
            }
            LocationHelper.getInstance(this).startLocation {
                // The client is stopped as soon as a result arrives; a null info skips the dialog
                // update, the caching and the callback.
                onResult { client, info ->
                    client?.stopLocation()
                    info?.let {
                        dialog?.setSuccessText("定位成功")
                        dialog?.closeSuccessAnim()
                        dialog?.loadSuccess()
                        // When updateCache is false, the fix reaches onSuccess without replacing
                        // the copy held by LocationRepository.
                        if (updateCache) {
                            LocationRepository.instance.saveLocatedInfo(it)
                        }
                        onSuccess?.invoke(it)
                    }
                }
            }
        }
    }
}
