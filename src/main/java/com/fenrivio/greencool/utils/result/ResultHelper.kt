/*
 * Starts activities for a result from a FragmentActivity and hands the outcome to an OnResult
 * callback, by routing the launch through a headless RouterFragment attached to that activity.
 * Constructing a helper finds the fragment by tag or adds a new one, so helpers on the same
 * activity share one fragment; the launch methods then delegate to it.
 */
package com.fenrivio.greencool.utils.result

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class ResultHelper private constructor(val activity: FragmentActivity) {

    companion object {
        private const val TAG = "ActivityLauncher"

        fun get(activity: FragmentActivity): ResultHelper = ResultHelper(activity)
    }

    private var _mRouterFragment: RouterFragment? = getRouterFragment(activity)

    val routerFragment: RouterFragment?
        get() {
            return _mRouterFragment
        }

    // 获取Fragment实例
    private fun getRouterFragment(activity: FragmentActivity): RouterFragment {
        var routerFragment = findRouterFragment(activity)
        if (routerFragment == null) {
            routerFragment = RouterFragment.newInstance()
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(routerFragment, TAG).commitAllowingStateLoss()
            // Runs the add right away so the fragment is attached before the constructor returns
            // and a launch can follow at once; commitAllowingStateLoss lets the commit go through
            // even after the activity state is saved.
            fragmentManager.executePendingTransactions()
        }
        return routerFragment
    }

    // 从activity中寻找TAG为ActivityLauncher的Fragment实例
    private fun findRouterFragment(activity: FragmentActivity): RouterFragment? {
        return activity.supportFragmentManager.findFragmentByTag(
                TAG) as? RouterFragment
    }

    fun startForResult(intent: Intent, cb: OnResult?) {
        routerFragment!!.startActivityForResult(intent, cb)
    }

    inline fun <reified T> startForResult(cb: OnResult?) = this.startForResult(
            Intent(activity, T::class.java),
            cb)

    inline fun <reified T> startForResult(bundle: Bundle? = null, cb: OnResult?) {
        with(Intent(activity, T::class.java)) {
            if (bundle != null) {
                putExtras(bundle)
            }
            this@ResultHelper.startForResult(this, cb)
        }
    }

}
