package com.github.tellebex.auto

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.github.tellebex.utils.ext.globalContext

/**
 * Screen adaptation: every activity gets a density that makes the design width (or height) fill
 * the screen, so dp sizes from the design keep their proportions on any screen.
 */
class DensityConfig private constructor() {

    companion object {
        private const val DESIGN_WIDTH = 375f
        private const val DESIGN_HEIGHT = 667f
        private val instance = DensityConfig()

        fun getInstance() = instance
    }

    /**
     * The module's one init call, so it also keeps the application as [globalContext].
     */
    fun init(application: Application, baseOnWidth: Boolean) {
        globalContext = application
        val appMetrics = application.resources.displayMetrics
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val density = if (baseOnWidth) appMetrics.widthPixels / DESIGN_WIDTH else appMetrics.heightPixels / DESIGN_HEIGHT
                val metrics = activity.resources.displayMetrics
                // The font scale chosen by the user is kept.
                metrics.scaledDensity = density * appMetrics.scaledDensity / appMetrics.density
                metrics.density = density
                metrics.densityDpi = (density * 160).toInt()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
