/*
 * Base for the app's screens. onCreate makes the status bar transparent and light, sets the
 * layout, then calls initView, initData and setupListener in that order. Only after those does it
 * resolve the location and size the title bar. Back presses go first to onBackButtonPress, which
 * subclasses override to consume them.
 */
package com.fenrivio.greencool.base

import android.os.Bundle
import android.view.View
import com.github.tellebex.utils.density.DensityUtil
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.ext.autoConfigAppbar
import com.fenrivio.greencool.ext.districtCode
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.isLocateGranted
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.startLocate
import com.fenrivio.greencool.utils.LocationRepository
import com.fenrivio.greencool.utils.StatusBarUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

abstract class BaseActivity(private val layoutId: Int) : RxAppCompatActivity() {

    /**
     * Lazy, so the loading dialog is only built on first use, once the activity exists.
     */
    val dialog: LoadingDialog by lazy { LoadingDialog(this).apply { setLoadingText("请稍后..") } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.statusBarLightMode(this)
        setContentView(layoutId)
        initView(savedInstanceState)
        initData(savedInstanceState)
        setupListener()

        // Runs after the three hooks because cached location info is delivered to onLocatedSuccess
        // synchronously, and subclass views and data must already be set up by then.
        locatedIfNeed()
        setTitleBar(getBarView())
    }

    private fun locatedIfNeed() {
        if (districtCode != null) {
            // If districtCode is set but no info is cached, nothing is delivered and no new locate
            // is started.
            LocationRepository.instance.info?.run {
                onLocatedSuccess(this)
            }
            return
        }
        // Without the permission, a dialog is shown first. On confirm, the area is cached through
        // the shared view model, and onLocatedSuccess fires only from that cache callback.
        if (!isLocateGranted()) {
            // ask for the permission first, cache the located area before notifying
            showAlertDialog(R.layout.dialog_open_permission) {
                onConfirm {
                    startLocate(false, true) { info ->
                        getJson(*LocationRepository.getCacheParam(info))
                            .also { shareViewModel.cacheArea(it) { onLocatedSuccess(info) } }
                    }
                }
            }
            return
        }
        startLocate {
            onLocatedSuccess(it)
        }
    }

    protected open fun setTitleBar(appbar: View?) {
        if (null == appbar)
            return
        // The bar view is given the status bar's height so content sits below it. Assigning
        // layoutParams back makes the view lay out again with the new height.
        appbar.layoutParams.let {
            it.height = DensityUtil.getStatusBarHeight(this)
            appbar.layoutParams = it
        }
    }

    protected open fun getBarView(): View? {
        return findViewById<View>(R.id.view5)
    }

    protected open fun initView(savedInstanceState: Bundle?) {
        // Passes the same back handler that onBackPressed uses.
        autoConfigAppbar(onBackButtonPress())
    }

    /**
     * The default handler returns false, meaning "not consumed", so the system back behaviour
     * runs.
     */
    protected open fun onBackButtonPress(): () -> Boolean = { false }

    override fun onBackPressed() {
        if (!onBackButtonPress().invoke()) {
            super.onBackPressed()
        }
    }

    protected open fun initData(savedInstanceState: Bundle?) {
    }

    protected open fun setupListener() {}

    protected open fun onLocatedSuccess(info: LocationInfo) {

    }
}
