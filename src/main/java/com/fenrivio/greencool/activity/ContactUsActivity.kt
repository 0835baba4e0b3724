/*
 * Shows customer service contact details fetched from the server and lets the user save the QR
 * code image or copy the contact code. initData requests the data once, and its success callback
 * both fills the views and stores the response in resp. The save and copy handlers set up in
 * setupListener do nothing until resp has been set, so they only act after that request succeeds.
 */
package com.fenrivio.greencool.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.CustomServiceModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.copyText
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.load
import com.fenrivio.greencool.ext.saveJpg
import com.fenrivio.greencool.ext.showFailed
import com.fenrivio.greencool.ext.showSuccess
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactUsActivity : BaseActivity(R.layout.contact_us_activity) {
    
    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, ContactUsActivity::class.java))
        }
    }
    
    /**
     * Latest successful customer service response. It stays null until the request in initData
     * succeeds, and both click handlers use it as their ready flag.
     */
    private var resp: CustomServiceModel? = null
    
    override fun initData(savedInstanceState: Bundle?) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        api.getCustomerService(getQuery())
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // no loading dialog for this request
            }
            .subscribe(
                BaseSubscribe(dialog, this, CustomServiceModel::class.java) {
                    // The response is stored before the views are filled, so the buttons become
                    // active together with the displayed description and QR code.
                    resp = it
                    findViewById<AppCompatTextView>(R.id.text2).text = it?.desc
                    findViewById<AppCompatImageView>(R.id.qrcode).load(it?.codeUrl)
                },
                BaseThrowable(dialog, this, errorHandler)
            )
    }
    
    override fun setupListener() {
        findViewById<AppCompatTextView>(R.id.save).doOnClick {
            // Blocks saving until a response has arrived and the QR code image has been requested.
            if (resp == null) return@doOnClick
            val view: AppCompatImageView = findViewById(R.id.qrcode)
            if (view.saveJpg()) {
                showSuccess("已保存到相册")
            } else {
                showFailed("保存失败")
            }
        }
        
        findViewById<AppCompatTextView>(R.id.copy).doOnClick {
            val code: String? = resp?.code
            
            // Null or empty codes are skipped, so nothing blank is ever copied to the clipboard.
            if (!code.isNullOrEmpty()) {
                copyText(resp?.code ?: "")
            }
        }
    }
}
