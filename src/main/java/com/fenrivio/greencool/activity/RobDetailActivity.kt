/*
 * Shows one order's details, loaded by the ID passed in the launching intent, and lets the user
 * take that order. initView sends the detail request with uid and roleId, then fills the list and
 * text views on the main thread. It also wires the take button. On click, the button either calls
 * orderTaking or, if the balance check fails, offers the top-up screen. Both requests show a
 * loading dialog when subscribed, are bound to the activity lifecycle, and pass that dialog to
 * BaseSubscribe and BaseThrowable.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.OrderDetailItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.OrderDetail
import com.fenrivio.greencool.bean.OrderDetailModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.balanceIsEnough
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.utils.UserInfoUtils
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RobDetailActivity : BaseActivity(R.layout.order_detail_rob_1) {

    /**
     * Null when the launching intent carries no ORDER_ID extra.
     */
    private var orderID: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // A missing ID falls back to an empty string, so the request is still sent rather than the
        // screen closing.
        val detail = OrderDetail(orderID ?: "", uid, roleId)
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The request runs on the io scheduler and is observed on the main thread, so the view
        // updates in the callback run on the UI thread.
        api.getDetail(queryInfo(detail.toJsonObject()))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(BaseSubscribe(dialog, this, OrderDetailModel::class.java) { model ->
                findViewById<RecyclerView>(R.id.list).apply {
                    // The adapter is installed even when the model is null; setList then receives
                    // null.
                    layoutManager = vLinearManager()
                    adapter = QuickBindingAdapter().apply {
                        addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder())
                        setList(model?.goodsInfo?.list)
                    }
                }
                // Text fields and the take-button listener are only set for a non-null model, so
                // the button has no listener if the response body is empty.
                if (model != null) {
                    findViewById<AppCompatTextView>(R.id.name).text = "订单号:${model.orderId}"
                    findViewById<AppCompatTextView>(R.id.count).text = "共${model.goodsInfo.number}件"
                    findViewById<AppCompatTextView>(R.id.price).text = model.goodsInfo.amount
                    findViewById<AppCompatTextView>(R.id.yysj).text = model.appointmentInfo.makeAppointment
                    findViewById<AppCompatTextView>(R.id.hsy).text = model.appointmentInfo.address.orEmpty()
                    findViewById<AppCompatTextView>(R.id.yyxx).text = model.appointmentInfo.name
                    findViewById<AppCompatTextView>(R.id.phone).text = model.appointmentInfo.phone
                    findViewById<AppCompatTextView>(R.id.beizhu).text =
                        if (model.appointmentInfo.desc.isNotBlank()) model.appointmentInfo.desc else "无"
                    findViewById<AppCompatTextView>(R.id.time).text = model.createdAt
                    // This amount is a fixed string and is not read from the response.
                    findViewById<AppCompatTextView>(R.id.baozheng).text = "-￥1.00"

                    findViewById<AppCompatTextView>(R.id.rob).setOnClickListener {

                        // balanceIsEnough is evaluated on each click, not once when the detail
                        // loads.
                        if (balanceIsEnough) {//余额充足
                            val robDialog = LoadingDialog(this@RobDetailActivity).setLoadingText("请稍后...")
                            // The request carries uid, the order's own ID and a roleId taken from
                            // UserInfoUtils, not from the roleId extension used for the detail
                            // request.
                            api.orderTaking(
                                queryInfo(
                                    getJson(
                                        "uid" to uid,
                                        "orderId" to model.orderId,
                                        "roleId" to UserInfoUtils.instance.getRoleId()
                                    )
                                )
                            )
                                .bindToLifecycle(this@RobDetailActivity)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { robDialog.show() }
                                .subscribe(BaseSubscribe(robDialog, this@RobDetailActivity, Any::class.java) {
                                    Toast.makeText(this@RobDetailActivity, "抢单成功", Toast.LENGTH_SHORT).show()
                                    // finish only schedules the activity's destruction, so the bus
                                    // event on the following line is still sent.
                                    finish()
                                    //刷新列表
                                    LiveDataBus.send("ORDER_REFUSH", 1)
                                },
                                    BaseThrowable(robDialog, this@RobDetailActivity, errorHandler))
                        } else {//余额不足
                            // When the balance is insufficient, the dialog's confirm action opens
                            // ChargeActivity, and this screen stays open underneath it.
                            showAlertDialog(R.layout.dialog_koufei) {
                                onConfirm {
                                    startActivity(
                                        Intent(
                                            this@RobDetailActivity,
                                            ChargeActivity::class.java
                                        )
                                    )
                                }
                            }
                        }

                    }
                }
            }, BaseThrowable(dialog, this, errorHandler))
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
    }

    /**
     * Reuses the layout's finish view as a service icon, so tapping it opens ContactUsActivity
     * instead of closing the screen.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@RobDetailActivity)
            }
        }
    }

}
