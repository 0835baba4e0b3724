/*
 * Builds a booking order step by step from user choices and then submits it. The address, time,
 * fee and remark handlers in setupListener each open a picker: a result screen, a time dialog
 * filled by a server call, or a bottom sheet. Each writes its choice into the single shared
 * orderReq and updates the matching label. addObservers keeps the product list and predicted
 * amount in orderReq in step with the view model's selected items, and initView seeds the address
 * from the stored user's default. doConfirmAction checks the required fields in a fixed order
 * before posting the order, and because every handler writes to the same orderReq, the latest
 * choice for each field is what gets sent.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.dialog.BottomDialog
import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.ifEmpty
import com.fenrivio.greencool.BR
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseDataBindingActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.CategoryReq
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.CouponModel
import com.fenrivio.greencool.bean.DataTime
import com.fenrivio.greencool.bean.DayModel
import com.fenrivio.greencool.bean.KoufeiModel
import com.fenrivio.greencool.bean.NewAddrModel
import com.fenrivio.greencool.bean.OrderReq
import com.fenrivio.greencool.databinding.ScheduleConfirmActivityBinding
import com.fenrivio.greencool.dialog.TimeDialog
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.hide
import com.fenrivio.greencool.ext.isResultOk
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.utils.UserInfoUtils
import com.fenrivio.greencool.utils.result.ResultHelper
import com.fenrivio.greencool.viewmodel.ScheduleViewModel
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.schedule_confirm_activity.*

class ScheduleConfirmActivity :
    BaseDataBindingActivity<ScheduleConfirmActivityBinding, ScheduleViewModel>(R.layout.schedule_confirm_activity, BR.vm) {
    // Address last returned by the address screen, passed back to it when it is reopened; it stays
    // null when the address came only from the default in initView.
    private var addrModel: NewAddrModel? = null
    // Filled in field by field by the handlers below; nothing is checked until confirm is pressed.
    private val orderReq = OrderReq()
    override fun setupListener() {
        confirm.doOnClick {
            doConfirmAction()
        }

        anchor_location.doOnClick {
            val bundle = Bundle()
            // When no address has been picked yet, null is put into the bundle.
            bundle.putSerializable(Constants.KEY1, addrModel)
            val helper = ResultHelper.get(this)
            helper
                .startForResult(
                    Intent(helper.activity, SelectAddrActivity::class.java).putExtras(bundle)
                ) { _, _, data ->
                    data?.getSerializableExtra(Constants.KEY1)?.let {
                        // Only a NewAddrModel result is applied, and the result code is not
                        // checked here; any other or missing extra leaves the previous address,
                        // label and addressId unchanged.
                        if (it is NewAddrModel) {
                            addrModel = it
                            orderReq.addressId = addrModel?.id
                            location_text.text = it.address + it.houseNumber
                            detail.text = it.name + " " + it.phone
                            detail.hide(false)
                        }
                    }
                }
        }

        time.doOnClick {
            //时间
            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            // Time options are requested from the server on every tap, so the dialog always shows
            // the latest days; the same loading dialog is handed to both the success and the error
            // subscriber.
            api.getTimeConf(getQuery()).bindToLifecycle(this).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                    dialog.show()
                }
                .subscribe(
                    BaseSubscribeForArray(
                        dialog,
                        this,
                        DayModel::class.java
                    ) { days ->
                        TimeDialog(supportFragmentManager)
                            .setDateTime(days?.toMutableList())
                            .setOnConfirmListener { iDay, iTime ->
                                time.text = iDay.name + " " + iTime.part
                                // Only the ids of the chosen day and slot are stored; the label
                                // shows their names instead.
                                orderReq.time =
                                    DataTime(iDay.id, iTime.id)
                            }
                            .show()
                    }, BaseThrowable(
                        dialog,
                        this,
                        errorHandler
                    )
                )
        }

        //费用
        select_fee.doOnClick {
            val helper = ResultHelper.get(this)
            helper.startForResult(Intent(helper.activity, KoufeiActivity::class.java)) { _, resultCode, data ->
                if (resultCode.isResultOk()) {
                    select_fee.setTextColor(Color.parseColor("#FFFF0000"))
                    // A KoufeiModel sets type 1 and shows its face value as a deduction, e.g.
                    // faceValue 5 shows "-￥5". A CouponModel sets type 0 and stores its id. Any
                    // other value leaves type and text as they were, but the text is already
                    // coloured red.
                    when (val model = data?.getSerializableExtra(Constants.KEY1)) {
                        is KoufeiModel -> {
                            orderReq.type = 1
                            select_fee.text = "-￥${model.faceValue}"
                        }
                        is CouponModel -> {
                            orderReq.type = 0
                            select_fee.text = "回收抵扣券"
                            orderReq.couponId = model.id
                        }
                    }
                }
            }
        }

        show_rule.doOnClick {
            showAlertDialog(R.layout.dialog_confirm_schedule, cancelable = false)
        }

        //备注
        remark.doOnClick {
            BottomDialog(this, R.layout.dialog_input_remark) { dialog, helper ->
                helper.setOnClickListener(R.id.tv_cancel) {
                    dialog.dismiss()
                }
                helper.setOnClickListener(R.id.tv_commit) {
                    dialog.dismiss()
                    // look up the input view in the helper's cache, caching it on first use
                    var view = helper.pool.get(R.id.et_input)
                    if (view == null) {
                        view = helper.contentView?.findViewById<View>(R.id.et_input) as? EditText
                        helper.pool.put(R.id.et_input, view)
                    }
                    // A missing view or whitespace-only input becomes an empty string, which is
                    // stored as desc and makes the label fall back to the placeholder text through
                    // ifEmpty.
                    var value = (view as? EditText)?.text?.toString()?.trim() ?: ""
                    remark.text = ifEmpty(value, "当前没有备注")
                    orderReq.desc = value
                }

                // Reopening the sheet pre-fills the earlier remark; a null or empty desc leaves
                // the input blank.
                if (orderReq.desc?.isNotEmpty() == true) {
                    helper.setText(R.id.et_input, orderReq.desc)
                }

            }.showNow()

        }
    }


    private fun doConfirmAction() {
        // Only the first failing check is reported. For the list, both null and empty fail, since
        // isEmpty() != false is true when the list is null.
        if (orderReq.addressId.isNullOrEmpty())
            shortToast("请选择预约地址")
        else if (orderReq.time == null)
            shortToast("请选择预约时间")
        else if (orderReq.list?.isEmpty() != false)
            shortToast("没有可回收产品")
        else if (orderReq.type == null
        )
            shortToast("请选择扣费方式")
        else {
            // The user id is attached only at submit time, just before serialisation.
            orderReq.uid = uid

            val dialog = LoadingDialog(this).setLoadingText("请稍后...")
            // The whole orderReq is serialised to JSON and wrapped by queryInfo as the request
            // body.
            api.addOrder(queryInfo(orderReq.toJsonObject()))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    dialog.show()
                }.subscribe(
                    BaseSubscribe(
                        dialog,
                        this,
                        Any::class.java
                    ) {
                        // MainActivity is started and 0 is posted on the "ORDER_TAG" bus channel
                        // only from the success dialog's callback.
                        showSuccess("   预约成功\n请耐心等待") {
                            startActivity(Intent(this, MainActivity::class.java))
                            LiveDataBus.send("ORDER_TAG", 0)
                        }
                    }, BaseThrowable(
                        dialog,
                        this, errorHandler
                    )
                )
        }
    }

    override fun addObservers() {
        // Runs on every change to the selected items; count and price are read again from the view
        // model each time. The same price fills both price labels and is stored as a string in
        // predictAmount.
        observe(mViewModel.selectedItems, Observer {
            pro_num.text = "共" + mViewModel.getProductsCount() + "件"
            pro_price.text = mViewModel.getProductsPrice().toString()
            total_price.text = mViewModel.getProductsPrice().toString()
            // Each selected item becomes a CategoryReq with its id and current number value,
            // replacing the previous list.
            orderReq.list = it.map { item -> CategoryReq(item.id, item.number.get()) }
            orderReq.predictAmount = mViewModel.getProductsPrice().toString()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The product selection is loaded from the launching intent into the view model.
        mViewModel.setList(intent)
        // With a stored user that has a default address, the address is shown and addressId is
        // set, so confirming passes the address check without opening the picker; addrModel stays
        // null.
        UserInfoUtils.instance.getUserInfo()?.let {
            it.defaultAddress?.let {
                detail.hide(false)
                detail.text = it.detaile
                orderReq.addressId = it.id

                location_text.text = it.address
            }
        }
    }

}
