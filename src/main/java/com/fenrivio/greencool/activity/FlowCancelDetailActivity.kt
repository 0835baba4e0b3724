/*
 * Shows the details of one order whose id comes from the launching intent, and lets the user
 * delete that order. On creation it sends a detail request on the IO thread, then on the main
 * thread fills a goods list and a set of text fields from the response. The delete button gets its
 * handler only after a successful load, and uses the order id from the response. A successful
 * delete closes the screen and posts "ORDER_REFUSH" on the LiveDataBus so that observers of that
 * key can reload.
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

class FlowCancelDetailActivity : BaseActivity(R.layout.order_detail_flow) {
    /**
     * Holds the adapter built from the most recent successful detail response. It stays null until
     * that response arrives.
     */
    var adapter: QuickBindingAdapter? = null
    /**
     * If the intent has no "ORDER_ID" extra, this stays null and the detail request is sent with
     * an empty id instead.
     */
    private var orderID : String? = null

    override fun initView(savedInstanceState : Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")

        //请求数据
        val detail = OrderDetail(orderID ?: "", uid, roleId)
        // The same dialog is shown when the request subscribes and is passed to both the success
        // handler and the error handler.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // bindToLifecycle ties the request to this activity's lifecycle. The request runs on an IO
        // thread, and results come back on the main thread so the views can be updated directly.
        api.getDetail(queryInfo(detail.toJsonObject()))

            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribe(
                    dialog,
                    this,
                    OrderDetailModel::class.java
                ) { model ->
                    this.findViewById<RecyclerView>(R.id.list).apply {
                        this.layoutManager = this@FlowCancelDetailActivity.vLinearManager()
                        // A new adapter is built for each response, with one item binder
                        // registered for goods list rows.
                        val adapter = QuickBindingAdapter().apply {
                            addItemBinder(
                                OrderDetailModel.GoodsInfoBean.ListBean::class.java,
                                OrderDetailItemBinder()
                            )
                            // If the response has no goods info, null is passed here instead of a
                            // list.
                            setList(model?.goodsInfo?.list)
                        }
                        // The adapter is stored in the field first, and the next statement
                        // attaches it to the RecyclerView from that field.
                        this@FlowCancelDetailActivity.adapter = adapter
                    }
                    this@FlowCancelDetailActivity.findViewById<RecyclerView>(R.id.list).adapter =
                        this@FlowCancelDetailActivity.adapter
                    // The list above is set up even for a null model, but the text fields and the
                    // delete handler are set only when the model is present.
                    if (model != null) {
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.name).text =
                            "订单号:${model.orderId}"
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.count).text =
                            "共${model.goodsInfo.number}件"
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.price).text =
                            model.goodsInfo.amount
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.yysj).text =
                            model.appointmentInfo.makeAppointment
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.hsy).text =
                            model.appointmentInfo.address ?: ""
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.yyxx).text =
                            model.appointmentInfo.name
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.phone).text =
                            model.appointmentInfo.phone
                        // A blank description, for example "  ", shows "无" instead of empty text.
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.beizhu).text =
                            if (model.appointmentInfo.desc.isNotBlank()) model.appointmentInfo.desc else "无"
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.time).text =
                            model.createdAt
                        // Only payType 0 shows the refunded-coupon text. Any other value, such as
                        // 1, shows the fixed "+￥1.00".
                        this@FlowCancelDetailActivity.findViewById<AppCompatTextView>(R.id.FixedFront).text =
                            if (model.costInfo.payType == 0) "抵扣券扣除(已退还)" else "+￥1.00"
                        // The handler is attached only after a successful load, so tapping the
                        // button before then does nothing.
                        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
                            showDialog("删除订单","删除后将无法找回订单"){
                                // The delete request uses its own dialog, separate from the detail
                                // request's dialog.
                                val deleteDialog = LoadingDialog(this).setLoadingText("请稍后...")
                                api.deletedOrder(
                                    queryInfo(
                                            OrderDetail(
                                                model.orderId,
                                                uid,
                                                roleId
                                            ).toJsonObject()
                                    )
                                )
                                    .bindToLifecycle(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { deleteDialog.show() }
                                    .subscribe(
                                        BaseSubscribe(
                                            deleteDialog,
                                            this,
                                            Any::class.java
                                        ) { _ ->

                                            this@FlowCancelDetailActivity.finish()
                                            // This is called after finish(), which still works
                                            // because finish() does not tear the activity down at
                                            // once. The key is sent exactly as spelled, with the
                                            // value 1.
                                            LiveDataBus.send("ORDER_REFUSH",1)
                                            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show()
                                        }, BaseThrowable(deleteDialog, this, errorHandler)
                                    )
                            }

                        }
                    }
                }, BaseThrowable(dialog, this, errorHandler)
            )


    }

    /**
     * Replaces the image of the view with id finish with a service icon, and makes tapping it open
     * ContactUsActivity instead.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).let {
            it.setImageResource(R.drawable.icon_service2)
            it.doOnClick {
                ContactUsActivity.start(this)
            }
        }
    }

    /**
     * Nothing is loaded here, because the request is made in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Click handlers are set in initView and setupRightIcon, not here.
     */
    override fun setupListener() {

    }
}
