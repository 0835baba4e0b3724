// Stands in for RxPermissions (com.tbruyelle.rxpermissions3, not served): request() asks Android for the
// permissions through a headless fragment (or answers at once when all are granted) and emits one Boolean,
// true only when every permission was granted.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class RxPermissions private constructor(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager
) {
    constructor(activity: FragmentActivity) : this(activity, activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment.childFragmentManager)

    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all(::isGranted)) {
            return Observable.just(true)
        }
        val fragment = fragmentManager.findFragmentByTag(TAG) as? RxPermissionsFragment
            ?: RxPermissionsFragment().also { fragmentManager.beginTransaction().add(it, TAG).commitNow() }
        return fragment.request(arrayOf(*permissions))
    }

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private companion object {
        const val TAG = "RxPermissions"
    }
}

/** The headless fragment that asks Android and hands the answer to the waiting request. */
class RxPermissionsFragment : Fragment() {
    private var result: PublishSubject<Boolean>? = null

    fun request(permissions: Array<String>): Observable<Boolean> {
        val result = PublishSubject.create<Boolean>()
        this.result = result
        requestPermissions(permissions, 42)
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An interrupted request answers with no results: not granted.
        result?.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        result?.onComplete()
    }
}
