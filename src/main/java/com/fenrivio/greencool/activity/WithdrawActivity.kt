/*
 * Lets the user request a withdrawal of balance to a phone number. The confirm button checks the
 * phone format and that the amount does not exceed the stored balance. It then fills the shared
 * withdrawReq and posts it through api.withdraw. The call runs on the IO scheduler and its result
 * comes back on the main thread. A loading dialog is shown on subscribe and handed to both the
 * success and error handlers. initView fills the balance label and turns the toolbar's finish icon
 * into a contact-us button.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.greaterThan
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.WithDrawReq
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.utils.SMSUtils
import com.fenrivio.greencool.utils.UserInfoUtils
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.find
import java.math.BigDecimal

class WithdrawActivity : BaseActivity(R.layout.withdraw_activity) {

    /**
     * One request object serves the whole activity. Each confirm click overwrites phone, money and
     * uid before sending.
     */
    private val withdrawReq = WithDrawReq()

    override fun setupListener() {
        find<AppCompatTextView>(R.id.confirm).doOnClick {
            val phone = find<AppCompatEditText>(R.id.phone).text.toString().trim()
            val money = find<AppCompatEditText>(R.id.money).text.toString().trim()
            // Validation stops at the first failure with a toast, so a bad phone number is
            // reported even when the amount is also too high.
            if (!SMSUtils.isMobile(phone)) {
                shortToast("手机号错误")
                return@doOnClick
            }
            // The amount is checked against the balance cached in UserInfoUtils, not a fresh
            // figure from the server.
            if (money.greaterThan(BigDecimal(UserInfoUtils.instance.getBalance()))) {
                shortToast("可用余额不足")
                return@doOnClick
            }
            withdrawReq.phone = phone
            withdrawReq.money = money
            withdrawReq.uid = uid
            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            // bindToLifecycle ties the subscription to this activity's lifecycle. The dialog
            // appears in doOnSubscribe, before the request is sent.
            api.withdraw(
                queryInfo(withdrawReq.toJsonObject())
            ).bindToLifecycle(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .subscribe(
                    BaseSubscribe<Any>(
                        dialog,
                        this,
                        Any::class.java
                    ) {
                        showSuccess("提现成功")
                    },
                    BaseThrowable(
                        dialog,
                        this,
                        errorHandler
                    )
                )
        }
        // Empties only the amount field and leaves the phone number as typed.
        find<AppCompatImageView>(R.id.clear).setOnClickListener {
            find<AppCompatEditText>(R.id.money).editableText.clear()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The toolbar's finish view gets the service icon and opens the contact screen.
        find<AppCompatImageView>(R.id.finish).apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@WithdrawActivity)
            }
        }
        find<AppCompatTextView>(R.id.balance).apply {
            text = "可用余额 ${UserInfoUtils.instance.getBalance()} 元"
        }
    }
}
