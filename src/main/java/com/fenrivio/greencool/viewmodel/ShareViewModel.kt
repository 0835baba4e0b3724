/*
 * Holds state shared across screens, namely the logged-in user and a location event, plus two
 * helpers that act through the activity AppStackManager reports as current. cacheArea sends a
 * request on an IO thread, delivers on the main thread, binds it to that activity's lifecycle and
 * passes success and errors to handlers that share one loading dialog. doWhenLogin runs an action
 * at once when a user is held; otherwise it opens the login screen and runs the action only if
 * that screen returns an OK result.
 */
package com.fenrivio.greencool.viewmodel

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.tellebex.utils.AppStackManager
import com.fenrivio.greencool.activity.LoginActivity
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.base.SingleLiveEvent
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.isResultOk
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ShareViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * A null value counts as logged out, and doWhenLogin reads it to choose between running the
     * action directly and opening login.
     */
    val login = MutableLiveData<UserInfoBean>()
    val locationInfo = SingleLiveEvent<LocationInfo>()

    fun cacheArea(param: JSONObject, showDialog: Boolean = false, onSuccess: (() -> Unit)? = null) {
        // If there is no current activity, or it is not an RxAppCompatActivity, no request is sent
        // and onSuccess is never called.
        AppStackManager.getInstance().currentActivity()?.let { activity ->
            if (activity is RxAppCompatActivity) {
                // one dialog shared by the subscribe hook and both result handlers
                val dialog = LoadingDialog(activity).setLoadingText("请稍后...")
                api.cacheArea(this.queryInfo(param))
                        .bindToLifecycle(activity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { if (showDialog) dialog.show() }
                        .apply {
                            subscribe(BaseSubscribe<Any>(
                                    dialog,
                                    activity, Any::class.java
                            ) {
                                // Runs from the success block given to BaseSubscribe, on the main
                                // thread because of observeOn.
                                onSuccess?.invoke()
                            }, BaseThrowable(dialog, activity, errorHandler))
                        }
            }
        }
    }

    fun doWhenLogin(action: () -> Unit) {
        // The action runs synchronously on the caller's thread when a user is present.
        login.value?.let {
            action()
        } ?: kotlin.run {
            AppStackManager.getInstance().currentActivity()?.let { activity ->
                if (activity is FragmentActivity) {
                    val helper = ResultHelper.get(activity)
                    // Nothing in this method sets login, so a later call still opens login unless
                    // other code fills it.
                    helper.startForResult(Intent(helper.activity, LoginActivity::class.java), object : OnResult {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // A cancelled or failed login drops the action without calling it.
                            if (resultCode.isResultOk()) {
                                action()
                            }
                        }
                    })
                }
            }
        }
    }

}
