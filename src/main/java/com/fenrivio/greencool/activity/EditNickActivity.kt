/*
 * Lets the user enter a new nickname, sends it to the server, and on success returns it to the
 * caller as an OK result. Input is trimmed and rejected when empty before any request is made. The
 * request body is built from the shared req object converted to JSON.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.EditUserReq
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditNickActivity : BaseActivity(R.layout.edit_nick_activity) {
    
    override fun initData(savedInstanceState: Bundle?) {
    }
    /**
     * Reused for every confirm tap; uid and nickName are overwritten before each request.
     */
    private var req = EditUserReq()
    
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
    
    override fun setupListener() {
        findViewById<AppCompatImageView>(R.id.clear).doOnClick {
            findViewById<AppCompatEditText>(R.id.input).editableText.clear()
        }
        
        findViewById<AppCompatTextView>(R.id.confirm).doOnClick {
            val name = findViewById<AppCompatEditText>(R.id.input).text.toString().trim()
            // Whitespace-only input trims to empty, so it is refused with a toast and no request
            // is sent.
            if (name.isEmpty()) {
                shortToast("请输入昵称")
                return@doOnClick
            }
            req.uid = uid
            req.nickName = name
            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            api.editUser(queryInfo(req.toJsonObject()))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The dialog is shown when the subscription starts and is also passed to both
                    // subscribers.
                    dialog.show()
                }
                .subscribe(
                    BaseSubscribe(
                        dialog,
                        this,
                        Any::class.java
                    ) { _ ->
                        showSuccess("修改昵称成功") {
                            // The input field is read again here instead of reusing name, so the
                            // returned value is the trimmed text in the field when the success
                            // message callback runs. The caller reads it from Constants.KEY1.
                            finishOk(Intent().apply {
                                putExtra(
                                    Constants.KEY1,
                                    findViewById<AppCompatEditText>(R.id.input).text.toString().trim()
                                )
                            })
                        }
                    },
                    BaseThrowable(
                        dialog,
                        this,
                        errorHandler
                    )
                )
        }
    }
}
