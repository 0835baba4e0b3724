/*
 * Collects a new service address and submits it to the server. Tapping the address row opens
 * SelectLocationActivity through ResultHelper, and the returned NewAddrModel fills the address and
 * detail inputs and is kept in addrModel. Saving reads and trims five inputs and stops at the
 * first empty or invalid one. It then sends them, with the picked model's code, default flag and
 * coordinates, to api.editAddr and finishes with an OK result on success. Pressing back asks for
 * confirmation before finishing with a cancel result.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.json
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.finishCancel
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.setVisiable
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.utils.SMSUtils
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import com.fenrivio.greencool.widget.WidgetHorizontal
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewAddrActivity : BaseActivity(R.layout.new_addr_activity) {
    /**
     * Last location returned by the picker. It stays null until a pick and is replaced by each
     * later pick; the save request reads its code, isDefault, longitude and latitude.
     */
    private var addrModel: NewAddrModel? = null;

    override fun setupListener() {
        // Both the row and its inner input open the same picker, so a tap on either part of the
        // row starts location selection.
        findViewById<WidgetHorizontal>(R.id.addr).setOnClickListener {
            toSelectLocation();
        }
        findViewById<WidgetHorizontal>(R.id.addr).inputText?.setOnClickListener {
            toSelectLocation();
        }

        // The row icon clears whatever name has been typed.
        findViewById<WidgetHorizontal>(R.id.name).setIconClickListener {
            findViewById<WidgetHorizontal>(R.id.name)
                .inputText
                ?.apply {
                    editableText?.clear()
                }
        }

        findViewById<AppCompatTextView>(R.id.save).doOnClick {
            // Missing views or text fall back to an empty string, so the checks below treat them
            // as empty input.
            var addr = findViewById<WidgetHorizontal>(R.id.addr)
                .inputText?.text?.toString()?.trim() ?: "";
            var detaile = findViewById<WidgetHorizontal>(R.id.addr)
                .subInputText?.text?.toString()?.trim() ?: "";
            var family = findViewById<WidgetHorizontal>(R.id.family)
                .inputText?.text?.toString()?.trim() ?: "";
            var name = findViewById<WidgetHorizontal>(R.id.name)
                .inputText?.text?.toString()?.trim() ?: "";
            var phone = findViewById<WidgetHorizontal>(R.id.phone)
                .inputText?.text?.toString()?.trim() ?: "";

            // Checks run in a fixed order, and the first failure shows its toast and ends the
            // click. With both address and name empty, only the address message appears.
            if(addr.isEmpty()){
                shortToast("请输入预约地址");
                return@doOnClick;
            }
            if(detaile.isEmpty()){
                shortToast("请输入预约详细地址");
                return@doOnClick;
            }
            if(family.isEmpty()){
                shortToast("请输入门牌号")
                return@doOnClick;
            }
            if(name.isEmpty()){
                shortToast("请输入姓名")
                return@doOnClick;
            }
            if(phone.isEmpty()){
                shortToast("请输入联系方式")
                return@doOnClick;
            }
            // A phone that is present but rejected by SMSUtils.isMobile gets its own message, and
            // nothing is sent.
            if(!SMSUtils.isMobile(phone)){
                shortToast("无效的手机号");
                return@doOnClick;
            }

            // Typed values are sent trimmed. Fields read from addrModel are null when no location
            // was picked.
            var data = arrayOf(
                "id" to "",
                "uid" to uid,
                "code" to addrModel?.code,
                "address" to addr,
                "detaile" to detaile,
                "houseNumber" to family,
                "phone" to phone,
                "name" to name,
                "isDefault" to addrModel?.isDefault,
                "longitude" to addrModel?.longitude,
                "latitude" to addrModel?.latitude
            ).json;
            // The dialog is shown when the request is subscribed and is handed to both result
            // handlers. The call is bound to this activity's lifecycle, runs on the io scheduler
            // and reports back on the main thread.
            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            api.editAddr(queryInfo(data))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .subscribe(
                    BaseSubscribe(dialog, this, Any::class.java, {
                        // The response is parsed as Any, so its content is not used; success just
                        // closes the screen with an OK result.
                        finishOk();
                    }),
                    BaseThrowable(dialog, this, errorHandler))
        }
    }

    private fun toSelectLocation(){
        val helper = ResultHelper.get(this)
        // The callback casts the Constants.KEY1 extra with as?, so a missing or differently typed
        // extra leaves addrModel and both inputs unchanged.
        helper.startForResult(Intent(helper.activity, SelectLocationActivity::class.java) , object : OnResult {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    (data?.getSerializableExtra(Constants.KEY1) as? NewAddrModel)?.apply {
                        addrModel = this;
                        findViewById<WidgetHorizontal>(R.id.addr)
                            .inputText?.setText(address);
                        findViewById<WidgetHorizontal>(R.id.addr)
                            .subInputText?.setText(detaile);
                    }
                }
            })
    }

    /**
     * Back opens a dialog whose confirm button dismisses it and closes the screen with a cancel
     * result. onConfig sets and shows the title and sets the content text from string resources.
     */
    override fun onBackButtonPress() = {
        showAlertDialog {
            onConfirm {
                it.dismiss()
                finishCancel()
            }
            onConfig { dialog, v ->
                v.setText(R.id.title, R.string.fqbc)
                v.setVisiable(R.id.title, true)

                v.setText(R.id.content, R.string.confirm_addr_leave)
            }
        }
        true
    }
}
