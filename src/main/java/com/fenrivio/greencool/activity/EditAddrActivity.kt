/*
 * Lets the user edit or delete an address whose NewAddrModel comes in through the intent extras
 * under Constants.KEY1. initView fills the inputs from that model. The map icon opens
 * SelectLocationActivity, and its result updates the address texts and the model's longitude,
 * latitude and code. Save and delete each send one request through the same Rx chain: work on the
 * io thread, a loading dialog while it runs, and finishOk on success. Back press asks for
 * confirmation before finishCancel.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.finishCancel
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getSerializable
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.setVisiable
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.edit_addr_activity.*

class EditAddrActivity : BaseActivity(R.layout.edit_addr_activity) {

    // A getter with no backing field, so each access reads the intent extras again; it is null
    // when the intent or its extras are null.
    val model: NewAddrModel?
        get() {
            return intent?.extras?.run {
                getSerializable<NewAddrModel>(Constants.KEY1)
            }
        }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With no model, every field stays empty and the switch keeps its layout default.
        model?.run {
            addr.inputText?.setText(address)
            addr.subInputText?.setText(detaile)
            family.inputText?.setText(houseNumber)
            // Inside model?.run, the bare names name and phone resolve to the model's properties,
            // so the activity qualifier is needed to reach the input views.
            this@EditAddrActivity.name.inputText?.setText(name)
            this@EditAddrActivity.phone.inputText?.setText(phone)
            // The switch is checked only when isDefault is exactly 1; any other value, such as 0
            // or 2, leaves it unchecked.
            trigger.isChecked = isDefault == 1
        }
    }

    override fun setupListener() {
        addr.setIconClickListener {
            val helper = ResultHelper.get(this)
            helper.startForResult(Intent(helper.activity, SelectLocationActivity::class.java), object : OnResult {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // A result is applied whenever its KEY1 extra is a NewAddrModel; the result
                    // code is not checked.
                    data?.getSerializableExtra(Constants.KEY1)?.let {
                        if (it is NewAddrModel) {
                            addr.subInputText?.setText(it.detaile)
                            addr.inputText?.setText(it.address)
                            // The location fields are written onto the model read from the intent,
                            // and save reads them back from there; the calls do nothing when no
                            // model was passed in.
                            model?.longitude = it.longitude
                            model?.latitude = it.latitude
                            model?.code = it.code
                        }
                    }
                }
            })
        }
        delete.doOnClick {
            showAlertDialog {
                onConfirm { dialog ->
                    var json = getJson("id" to model?.id, "uid" to uid)
                    // The request carries only the address id and the current uid, wrapped by
                    // queryInfo.
                    val observable = api.deletedAddr(queryInfo(json))
                    val loadingDialog = LoadingDialog(this@EditAddrActivity).setLoadingText("请稍后...")
                    // Binding ties the request to the activity lifecycle.
                    observable
                            .bindToLifecycle(this@EditAddrActivity)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { loadingDialog.show() }
                            .subscribe(BaseSubscribe(loadingDialog, this@EditAddrActivity, Any::class.java, {
                                // The confirm dialog is closed only on success. On failure
                                // BaseThrowable receives the loading dialog and errorHandler, and
                                // the confirm dialog stays open.
                                dialog.dismiss()
                                finishOk()
                            }), BaseThrowable(loadingDialog, this@EditAddrActivity, errorHandler))
                }

                // Both the title and the confirm button are relabelled for deletion, and the title
                // is made visible.
                onConfig { dialog: AlertDialog, view: View ->
                    view.setText(R.id.title, R.string.scyydz)
                    view.setText(R.id.confirm, R.string.sc)

                    view.setVisiable(R.id.title, true)
                    view.setText(R.id.content, R.string.confirm_addr_delete)
                }

            }
        }
        save.doOnClick {
            var address = addr.inputText?.text?.toString()?.trim() ?: ""
            var detail = addr.subInputText?.text?.toString()?.trim() ?: ""
            var family = family.inputText?.text?.toString()?.trim() ?: ""
            var name = name.inputText?.text?.toString()?.trim() ?: ""
            var phone = phone.inputText?.text?.toString()?.trim() ?: ""
            // The checks run in a fixed order and stop at the first empty field. For example, if
            // the address is filled but the detail is blank, only the detail toast is shown and no
            // request is sent.
            if (address.isEmpty()) {
                shortToast("请输入预约地址")
                return@doOnClick
            }
            if (detail.isEmpty()) {
                shortToast("请输入预约详细地址")
                return@doOnClick
            }
            if (family.isEmpty()) {
                shortToast("请输入门牌号")
                return@doOnClick
            }
            if (name.isEmpty()) {
                shortToast("请输入姓名")
                return@doOnClick
            }
            if (phone.isEmpty()) {
                shortToast("请输入联系方式")
                return@doOnClick
            }
            // Typed values come from the trimmed inputs, and isDefault is 1 or 0 from the switch.
            // The id, code and coordinates come from the model and are null when there is none.
            var json = getJson(
                    "id" to model?.id,
                    "uid" to uid,
                    "code" to model?.code,
                    "address" to address,
                    "detaile" to detail,
                    "houseNumber" to family,
                    "phone" to phone,
                    "name" to name,
                    "isDefault" to if (trigger.isChecked) 1 else 0,
                    "longitude" to model?.longitude,
                    "latitude" to model?.latitude
            )
            val observable = api.editAddr(queryInfo(json))
            val loadingDialog = LoadingDialog(this@EditAddrActivity).setLoadingText("请稍后...")
            // The chain is the same as for delete: the loading dialog appears when the
            // subscription starts, and success finishes with an OK result.
            observable
                    .bindToLifecycle(this@EditAddrActivity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingDialog.show() }
                    .subscribe(BaseSubscribe(loadingDialog, this@EditAddrActivity, Any::class.java, {
                        finishOk()
                    }), BaseThrowable(loadingDialog, this@EditAddrActivity, errorHandler))

        }
    }

    // The returned lambda only shows the dialog and gives true. The activity is finished with a
    // cancel result only when the dialog's confirm is pressed.
    override fun onBackButtonPress(): () -> Boolean {
        return {
            showAlertDialog {
                onConfirm {
                    it.dismiss()
                    finishCancel()
                }

                onConfig { dialog: AlertDialog, view: View ->
                    view.setText(R.id.title, R.string.fqbj)
                    view.setVisiable(R.id.title, true)
                    view.setText(R.id.content, R.string.confirm_addr_leave)
                }
            }
            true
        }
    }
}
