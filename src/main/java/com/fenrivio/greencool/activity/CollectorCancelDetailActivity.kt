/*
 * Shows one order's detail, fetched by the ID in the launching intent, and lets the collector
 * delete that order. initView sends the detail request; its success callback fills the goods list
 * and the text views, then attaches the delete handler. Both the detail and delete requests use
 * the same Rx chain: bound to the lifecycle, run on the io scheduler, observed on the main thread,
 * with a loading dialog shown on subscribe and handed to both BaseSubscribe and BaseThrowable. A
 * successful delete closes the screen and posts "ORDER_REFUSH" on LiveDataBus.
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

/**
 * Shows the detail of a cancelled order for a collector and lets the order be deleted.
 */
class CollectorCancelDetailActivity : BaseActivity(R.layout.order_detail_collector) {
    /**
     * Read from the intent extra; if the extra is missing it stays null, and an empty string is
     * sent as the order ID.
     */
    private var orderID: String? = null
    /**
     * Assigned only inside the detail success callback, so reading it before that request succeeds
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: QuickBindingAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // The request body is built from the order ID, uid and roleId, then converted by
        // toJsonObject and queryInfo into the argument for api.getDetail.
        val orderDetail = OrderDetail(orderID ?: "", uid, roleId)
        val itemInfo = queryInfo(orderDetail.toJsonObject())
        val observable = api.getDetail(itemInfo)
        // Created here but only shown once the chain is subscribed.
        val loadingDialog = LoadingDialog(this).setLoadingText("请稍后...")
        // bindToLifecycle disposes the request at the matching lifecycle event, so callbacks do
        // not run against a destroyed activity.
        observable
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingDialog.show() }
            .subscribe(BaseSubscribe(loadingDialog, this, OrderDetailModel::class.java, { data ->
                findViewById<RecyclerView>(R.id.list).apply {
                    // The qualified this is needed because inside apply an unqualified this is the
                    // RecyclerView.
                    layoutManager = this@CollectorCancelDetailActivity.vLinearManager()
                    // The field and the RecyclerView's adapter end up as the same instance.
                    this@CollectorCancelDetailActivity.adapter = QuickBindingAdapter().apply {
                        addItemBinder(
                            OrderDetailModel.GoodsInfoBean.ListBean::class.java,
                            OrderDetailItemBinder(),
                            null
                        )
                        // Receives null if data or goodsInfo is null, yet the list is still set up
                        // before the null check below.
                        setList(data?.goodsInfo?.list)
                    }
                    adapter = this@CollectorCancelDetailActivity.adapter
                }

                // When data is null, no text is filled and the delete button gets no click
                // listener.
                if (data != null) {
                    findViewById<AppCompatTextView>(R.id.name).text = "订单号:${data.orderId}"
                    findViewById<AppCompatTextView>(R.id.count).text =
                        "共${data.goodsInfo.number}件"
                    findViewById<AppCompatTextView>(R.id.price).text = data.goodsInfo.amount
                    findViewById<AppCompatTextView>(R.id.yysj).text =
                        data.appointmentInfo.makeAppointment
                    findViewById<AppCompatTextView>(R.id.hsy).text =
                        data.appointmentInfo.address ?: ""
                    findViewById<AppCompatTextView>(R.id.yyxx).text = data.appointmentInfo.name
                    findViewById<AppCompatTextView>(R.id.phone).text = data.appointmentInfo.phone
                    // A blank or whitespace-only desc falls back to the placeholder text.
                    findViewById<AppCompatTextView>(R.id.beizhu).text =
                        if (data.appointmentInfo.desc.isNotBlank()) data.appointmentInfo.desc else "无"

                    findViewById<AppCompatTextView>(R.id.time).text = data.createdAt

                    // Ask for confirmation, then delete the order on the server
                    findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
                        showDialog(
                            "删除订单",
                            "删除后将无法找回订单"
                        ) {
                            // The order ID comes from the server response, not from the orderID
                            // field read from the intent.
                            val orderDetail =
                                OrderDetail(data.orderId, uid, roleId)
                            val deleteObservable =
                                api.deletedOrder(queryInfo(orderDetail.toJsonObject()))
                            val deleteDialog = LoadingDialog(this).setLoadingText("请稍后...")
                            deleteObservable
                                .bindToLifecycle(this)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { deleteDialog.show() }
                                .subscribe(
                                    BaseSubscribe(
                                        deleteDialog,
                                        this,
                                        Any::class.java,
                                        {
                                            // finish only schedules the close, so the Toast can
                                            // still use this activity as its context. The event
                                            // value 1 is posted so that observers of
                                            // "ORDER_REFUSH" can reload.
                                            this.finish()
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT)
                                                .show()
                                        }),
                                    BaseThrowable(deleteDialog, this, errorHandler)
                                )
                        }
                    }
                }
            }), BaseThrowable(loadingDialog, this, errorHandler))
    }

    /**
     * Replaces the header's right-hand icon with the service icon, and a tap opens
     * ContactUsActivity.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@CollectorCancelDetailActivity)
            }
        }
    }

    /**
     * Left empty; all loading happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Left empty; click handlers are attached in initView and setupRightIcon.
     */
    override fun setupListener() {

    }
}
