/*
 * Hands AppStackManager each activity as it is created (addActivity) and again as it is destroyed
 * (removeActivity). Every other lifecycle callback is left empty. BaseApplication registers a
 * single instance for the whole process.
 */
package com.fenrivio.greencool.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.github.tellebex.utils.AppStackManager

/**
 * ActivityLifecycle实现类，配合 AppStackManager 记录 Activity
 */
class ActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Runs at the end of the activity's life, so the activity given to addActivity is the one
     * passed to removeActivity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        AppStackManager.getInstance().removeActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppStackManager.getInstance().addActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }
}
