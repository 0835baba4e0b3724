/*
 * Shows one order, picked by the ORDER_ID intent extra, and lets the user delete it. initView
 * requests the order detail on the io scheduler with a loading dialog showing. On the main thread
 * it fills a RecyclerView with the goods list and the header text views from the returned
 * OrderDetailModel. The delete button opens a dialog through showDialog, and its block calls
 * deletedOrder for the same order, user id and role id. On success it finishes the screen and
 * posts an ORDER_REFUSH event on LiveDataBus; both requests are bound to this activity's
 * lifecycle.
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

class FinishDetailActivity : BaseActivity(R.layout.order_detail_accept_finish) {
    /**
     * Set from the intent in initView; if the extra is absent it stays null and an empty id is
     * sent instead.
     */
    private var orderID: String? = null
    var adapter: QuickBindingAdapter? = null
    /**
     * Left empty because all loading happens in initView, which reads the intent.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        val detail = OrderDetail(orderID ?: "", uid, roleId)
        // bindToLifecycle(this) disposes the request along with this activity, so a late response
        // does not touch views of a closed screen.
        val detailObservable = api.getDetail(queryInfo(detail.toJsonObject())).bindToLifecycle(this)
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The same dialog is shown in doOnSubscribe and passed to both BaseSubscribe and
        // BaseThrowable, so it is handed to whichever path ends the request.
        detailObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(BaseSubscribe(dialog, this, OrderDetailModel::class.java) {
                // The layout manager is set before the adapter on the same RecyclerView.
                findViewById<RecyclerView>(R.id.list).layoutManager = vLinearManager()
                adapter = QuickBindingAdapter().apply {
                    // Only ListBean rows get a binder, so the list must hold that type.
                    addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder())
                    // A null response or missing goodsInfo passes null here, so the list shows no
                    // rows, yet the adapter is still attached below.
                    setList(it?.goodsInfo?.list)

                }
                findViewById<RecyclerView>(R.id.list).adapter = adapter
                // Only the header fields are guarded; with a null model they keep their layout
                // text and the delete button gets no listener.
                if (it != null) {
                    findViewById<AppCompatTextView>(R.id.name).text = "订单号:${it.orderId}"
                    findViewById<AppCompatTextView>(R.id.count).text = "共${it.goodsInfo.number}件"
                    findViewById<AppCompatTextView>(R.id.price).text = it.goodsInfo.amount
                    findViewById<AppCompatTextView>(R.id.yysj).text = it.appointmentInfo.makeAppointment
                    // A null address shows as empty text.
                    findViewById<AppCompatTextView>(R.id.hsy).text = it.appointmentInfo.address ?: ""
                    findViewById<AppCompatTextView>(R.id.yyxx).text = it.appointmentInfo.name
                    findViewById<AppCompatTextView>(R.id.phone).text = it.appointmentInfo.phone
                    // A blank note, such as "   ", shows the fixed placeholder instead.
                    findViewById<AppCompatTextView>(R.id.beizhu).text =
                        if (it.appointmentInfo.desc.isBlank()) "无" else it.appointmentInfo.desc
                    findViewById<AppCompatTextView>(R.id.time).text = it.createdAt
                    // The listener names its parameter _, so it inside still means the loaded
                    // model and the delete uses that model's orderId, not the orderID field.
                    findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener { _ ->
                        showDialog("删除订单", "删除后将无法找回订单") {
                            // A separate dialog, so the delete request does not reuse the one from
                            // the detail load.
                            val deleteDialog = LoadingDialog(this@FinishDetailActivity).setLoadingText("请稍后...")
                            api.deletedOrder(
                                queryInfo(
                                        OrderDetail(
                                            it.orderId,
                                            uid,
                                            roleId
                                        ).toJsonObject()
                                )
                            ).bindToLifecycle(this@FinishDetailActivity).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                                    deleteDialog.show()
                                }.subscribe(
                                    BaseSubscribe(
                                        deleteDialog,
                                        this@FinishDetailActivity,
                                        Any::class.java
                                    ) {
                                        // finish only schedules closing, so the event and toast
                                        // below still run with this activity as context.
                                        finish()
                                        LiveDataBus.send("ORDER_REFUSH", 1)
                                        Toast.makeText(this@FinishDetailActivity, "删除成功", Toast.LENGTH_SHORT).show()
                                    },
                                    BaseThrowable(
                                        deleteDialog,
                                        this@FinishDetailActivity,
                                        errorHandler
                                    )
                                )
                        }

                    }
                }

            },
                BaseThrowable(dialog, this, errorHandler))
    }

    /**
     * Repurposes the view with id finish as a service icon that opens ContactUsActivity.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).run {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@FinishDetailActivity)
            }
        }
    }


    /**
     * Empty; click handling is set up in initView and setupRightIcon.
     */
    override fun setupListener() {

    }
}
