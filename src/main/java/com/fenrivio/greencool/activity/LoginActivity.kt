/*
 * Signs a user in by phone number and SMS code, in two stages on one screen. The first commit
 * click checks the number, switches to the code field, starts a resend countdown and requests an
 * SMS, then rebinds commit to login. Login sends phone and code, takes the uid from the reply,
 * fetches the user's profile, stores it in the UserInfoUtils singleton and finishes with an OK
 * result. Countdown subscriptions are kept in disposableList, which is disposed on restart and in
 * onDestroy.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.base.requestAty
import com.fenrivio.greencool.bean.UidModel
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.common.Urls
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.net.NetConfig
import com.fenrivio.greencool.utils.NetUtils
import com.fenrivio.greencool.utils.SMSUtils
import com.fenrivio.greencool.utils.UserInfoUtils
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity(R.layout.activity_login) {

    /**
     * Countdown subscriptions, disposed together when a new countdown starts and when the activity
     * is destroyed.
     */
    private var disposableList: ArrayList<Disposable> = ArrayList()

    /**
     * The number read on the accepted commit click; both getSms and login use it, so later edits
     * to the phone field are not sent.
     */
    var phoneInfo: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initClick()
    }

    private fun initClick() {
        agree1.setOnClickListener {
            WebActivity.start(this, Urls.USER_PROTOCOL.first, Urls.USER_PROTOCOL.second)
        }
        agree2.setOnClickListener {
        }
        close.setOnClickListener { finish() }

        // This first handler replaces itself once the number passes, so every later commit click
        // only checks the code and logs in.
        commit.setOnClickListener {
            phoneInfo = phone.text.toString()
            if (SMSUtils.isMobile(phoneInfo)) {
                root_phone.visibility = View.GONE
                sms.visibility = View.VISIBLE
                startTime()
                getSms()
                commit.text = "登录"
                commit.setOnClickListener {
                    if (codeInfo.text.toString().isBlank()) {
                        Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show()
                    } else {
                        login()
                    }
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }

            // The resend handler is set on each first-stage click, whether or not the number
            // passed.
            code.setOnClickListener { getSms() }
        }
    }

    fun login() {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // Phone and code go through getJson and queryInfo; the dialog shows on subscribe, and
        // BaseSubscribe parses the reply as UidModel.
        api.login(queryInfo(getJson("phone" to phoneInfo, "code" to codeInfo.text.toString())))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .subscribe(BaseSubscribe(dialog, this, UidModel::class.java) {
                    // A null result skips the profile fetch, so nothing follows a successful login
                    // call.
                    it?.run { getUserInfo(it.uid) }
                }, BaseThrowable(dialog, this, errorHandler))
    }

    private fun getUserInfo(uid: String) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        api.getUserInfo(queryInfo(getJson("uid" to uid)))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .subscribe(BaseSubscribe(dialog, this, UserInfoBean::class.java) {
                    // The profile is stored before the success message, and finishOk runs only
                    // after that message.
                    UserInfoUtils.instance.setUserInfo(it)
                    showSuccess("登录成功") { finishOk() }
                }, BaseThrowable(dialog, this, errorHandler))
    }

    fun getSms() {
        // Sends the captured phoneInfo, not the field's current text.
        NetConfig.config.createApi().sendSMS(NetUtils.configData(JSONObject().apply {
            put("phone", phoneInfo)
            put("type", "1")
        }, this)).requestAty(this, Any::class.java, {
            // A successful send restarts the countdown from 60, replacing the one started on the
            // commit click.
            startTime()
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
        }, {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show()
        })
    }

    fun startTime() {
        // A new countdown replaces the one running, so only one writes to the code button.
        disposableList.forEach { it.dispose() }
        // interval emits 0 at once, then once a second; take(61) with 60 - it gives 60, 59 … 0, so
        // the label runs from "60s" to "0s" over about 60 seconds before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map { 60 - it }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Keeps the subscription so onDestroy can dispose it. Without that, the timer
                    // would keep writing to the view after the activity is gone. Below subscribeOn,
                    // this runs on the subscribing (main) thread.
                    disposableList.add(it)
                    // Disabled at the start so a resend can't be requested mid-countdown;
                    // onComplete enables it again.
                    code.isEnabled = false
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResourceObserver<Long>() {
                    override fun onComplete() {
                        code.isEnabled = true
                        code.setText("重新获取")
                    }

                    override fun onNext(t: Long) {
                        code.text = "${t}s后重新获取"
                    }

                    override fun onError(e: Throwable) {
                        // Countdown errors are ignored.
                    }

                })
    }

    /**
     * Disposes the countdowns before the base class tears down, so no tick reaches the code button
     * afterwards.
     */
    override fun onDestroy() {
        for (disposable in disposableList) {
            disposable.dispose()
        }
        super.onDestroy()
    }
}
