/*
 * Shows one order's details and lets the user delete it. initView reads the order ID from the
 * intent, posts it with uid and roleId through api.getDetail on an IO thread, and handles the
 * result on the main thread behind a loading dialog. The success callback fills a RecyclerView
 * with the goods items and a set of text views with order and appointment data. It then wires the
 * cancel view to a confirmation dialog that sends a delete request; a successful delete closes the
 * screen and posts "ORDER_REFUSH" on LiveDataBus. setupRightIcon turns the top-right icon into a
 * shortcut to ContactUsActivity.
 */
package com.fenrivio.greencool.activity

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
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FailureUserCancelDetailActivity : BaseActivity(R.layout.order_detail_user_cancel) {
    /**
     * Stays null when the launching intent has no "ORDER_ID" extra; the request then falls back
     * through orEmpty instead of failing here.
     */
    private var orderID: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // The ID, uid and roleId are turned into a JSON object, which queryInfo wraps as the
        // request body.
        val detail = OrderDetail(orderID.orEmpty(), uid, roleId)
        val observable = api.getDetail(queryInfo(detail.toJsonObject()))
        val loader = LoadingDialog(this).setLoadingText("请稍后...")
        // bindToLifecycle ties the request to this activity so results are not delivered after it
        // is torn down. doOnSubscribe sits downstream of subscribeOn, so loader.show runs on the
        // subscribing main thread.
        observable.bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loader.show() }
            .subscribe(
                BaseSubscribe(loader, this, OrderDetailModel::class.java) {
                    val listView = findViewById<RecyclerView>(R.id.list)
                    listView.layoutManager = vLinearManager()
                    adapter = QuickBindingAdapter().apply {
                        addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder())
                        // A null result or null goodsInfo passes null to setList rather than
                        // skipping the call.
                        setList(it?.goodsInfo?.list)
                    }
                    findViewById<RecyclerView>(R.id.list).adapter = adapter

                    // On a null result the text views keep their layout defaults and the cancel
                    // view gets no click listener.
                    if (it != null) {
                        findViewById<AppCompatTextView>(R.id.name).text = "订单号:${it.orderId}"
                        findViewById<AppCompatTextView>(R.id.count).text = "共${it.goodsInfo.number}件"
                        findViewById<AppCompatTextView>(R.id.price).text = it.goodsInfo.amount
                        findViewById<AppCompatTextView>(R.id.yysj).text = it.appointmentInfo.makeAppointment
                        findViewById<AppCompatTextView>(R.id.hsy).text = it.appointmentInfo.address.orEmpty()
                        findViewById<AppCompatTextView>(R.id.yyxx).text = it.appointmentInfo.name
                        findViewById<AppCompatTextView>(R.id.phone).text = it.appointmentInfo.phone
                        // A blank description shows placeholder text instead of an empty field.
                        findViewById<AppCompatTextView>(R.id.beizhu).text =
                            if (it.appointmentInfo.desc.isNotBlank()) it.appointmentInfo.desc else "无"
                        findViewById<AppCompatTextView>(R.id.time).text = it.createdAt
                        // The parameter is named _ so that it inside the nested lambdas still
                        // refers to the loaded order model.
                        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener { _ ->
                            // Confirm, then delete the order and refresh the order list
                            showDialog("删除订单", "删除后将无法找回订单") {
                                // Deletes by the orderId in the loaded model, not by the orderID
                                // field read from the intent.
                                val deleteObservable = api.deletedOrder(
                                    queryInfo(
                                        OrderDetail(
                                            it.orderId,
                                            uid,
                                            roleId
                                        ).toJsonObject()
                                    )
                                )
                                // A separate loader is used for the delete, because the first
                                // loader belongs to the finished detail request.
                                val deleteLoader = LoadingDialog(this@FailureUserCancelDetailActivity).setLoadingText("请稍后...")
                                deleteObservable
                                    .bindToLifecycle(this@FailureUserCancelDetailActivity)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { deleteLoader.show() }
                                    .subscribe(
                                        BaseSubscribe(deleteLoader, this@FailureUserCancelDetailActivity, Any::class.java) {
                                            finish()
                                            // Sends the value 1 under "ORDER_REFUSH" so any
                                            // LiveDataBus observer of that key can reload its
                                            // order list.
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this@FailureUserCancelDetailActivity, "删除成功", Toast.LENGTH_SHORT).show()
                                        },
                                        BaseThrowable(deleteLoader, this@FailureUserCancelDetailActivity, errorHandler)
                                    )
                            }
                        }
                    }
                },
                BaseThrowable(loader, this, errorHandler)
            )
    }

    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@FailureUserCancelDetailActivity)
            }
        }
    }

    /**
     * Empty, because all loading happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {

    }

    /**
     * Assigned only in the detail success callback; reading it before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: QuickBindingAdapter
}
