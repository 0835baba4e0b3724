package com.github.tellebex.utils

import android.app.Activity

/**
 * The activities that are alive, in the order they were created; the last one is the current one.
 */
class AppStackManager private constructor() {

    companion object {
        private val instance = AppStackManager()

        fun getInstance() = instance
    }

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun currentActivity(): Activity? = activities.lastOrNull()
}
