/*
 * When the process starts, runs startVita, gives UserInfoUtils the application for its cache,
 * registers ActivityLifecycleImpl, and initialises DensityConfig.
 */
package com.fenrivio.greencool.base

import android.app.Application
import com.androidisland.vita.startVita
import com.github.tellebex.auto.DensityConfig
import com.fenrivio.greencool.utils.UserInfoUtils

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startVita()
        UserInfoUtils.instance.setACache(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleImpl())
        //初始化屏幕适配工具
        DensityConfig.getInstance().init(this, true)
    }
}
