/*
 * Shows the details of one order and lets the user delete it. initView reads the order ID from the
 * intent and requests the detail on an IO thread. The result comes back on the main thread, where
 * BaseSubscribe hands the parsed OrderDetailModel to a callback that builds the goods list and
 * fills the views. Only when the model is non-null does that callback wire the cancel view to a
 * confirmed delete request. A successful delete finishes the screen and posts ORDER_REFUSH on
 * LiveDataBus. Both requests are bound to the activity lifecycle.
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
import com.fenrivio.greencool.ext.glide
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
import org.raphets.roundimageview.RoundImageView

class UserFailureTimeOutDetailActivity : BaseActivity(R.layout.order_detail_time_out_user) {


    /**
     * Used only for the detail request; the delete request takes the orderId returned in the model
     * instead.
     */
    private var orderID: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // The same dialog goes to BaseSubscribe and BaseThrowable, and doOnSubscribe shows it when
        // the request starts.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // Views are touched only in the callback, which is why observeOn moves results to the main
        // thread.
        api.getDetail(queryInfo(OrderDetail(orderID ?: "", uid, roleId).toJsonObject()))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dialog.show()
            }.subscribe(BaseSubscribe(dialog, this, OrderDetailModel::class.java) { model ->

                findViewById<RecyclerView>(R.id.list).layoutManager = vLinearManager()

                // The adapter is assigned only inside this success callback, so the lateinit field
                // stays unset until a response arrives.
                adapter = QuickBindingAdapter()
                adapter.addItemBinder(OrderDetailItemBinder())
                // If the model, goodsInfo or list is null, null is passed straight to setList.
                adapter.setList(model?.goodsInfo?.list)
                findViewById<RecyclerView>(R.id.list).adapter = adapter


                // If the model is null, only the empty list is set up, and the cancel view gets no
                // click handler.
                if (model != null) {

                    findViewById<AppCompatTextView>(R.id.name).text = "订单号:${model.orderId}"
                    findViewById<AppCompatTextView>(R.id.count).text = "共${model.goodsInfo.number}件"
                    findViewById<AppCompatTextView>(R.id.price).text = model.goodsInfo.amount
                    findViewById<AppCompatTextView>(R.id.yysj).text = model.appointmentInfo.makeAppointment
                    // The address can be null, so it falls back to an empty string for the text
                    // view.
                    findViewById<AppCompatTextView>(R.id.hsy).text = model.appointmentInfo.address ?: ""
                    findViewById<AppCompatTextView>(R.id.yyxx).text = model.appointmentInfo.name
                    findViewById<AppCompatTextView>(R.id.phone).text = model.appointmentInfo.phone
                    // A blank desc is replaced by the fixed text "无".
                    findViewById<AppCompatTextView>(R.id.beizhu).text = if (model.appointmentInfo.desc.isNotBlank()) model.appointmentInfo.desc else "无"
                    findViewById<AppCompatTextView>(R.id.time).text = model.createdAt
                    findViewById<AppCompatTextView>(R.id.title_template).text = model.receiverInfo.receiverName

                    glide.loadImage(this@UserFailureTimeOutDetailActivity, model.receiverInfo.headPicUrl, findViewById<RoundImageView>(R.id.header))
                    // A payType of 0 shows the coupon-refunded text, and any other value shows the
                    // fixed "+￥1.00".
                    findViewById<AppCompatTextView>(R.id.FixedFront).text = if (model.costInfo.payType == 0) "抵扣券扣除(已退还)" else "+￥1.00"
                    findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
                        showDialog("删除订单", "删除后将无法找回订单") {

                            val deleteDialog = LoadingDialog(this).setLoadingText("请稍后...")
                            // The delete request reuses the id and the current uid and roleId, and
                            // it has its own loading dialog.
                            api.deletedOrder(queryInfo(OrderDetail(model.orderId, uid, roleId).toJsonObject()))
                                .bindToLifecycle(this)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe {
                                    deleteDialog.show()
                                }
                                .subscribe(BaseSubscribe(deleteDialog, this, Any::class.java) {
                                    // Posts value 1 under the ORDER_REFUSH key so that any
                                    // LiveDataBus observers of that key are told the order was
                                    // deleted.
                                    finish()
                                    LiveDataBus.send("ORDER_REFUSH", 1)
                                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()

                                }, BaseThrowable(deleteDialog, this, errorHandler))


                        }

                    }
                }


            }, BaseThrowable(dialog, this, errorHandler))
    }

    /**
     * Reuses the view with id finish as a service icon whose click opens ContactUsActivity.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick { ContactUsActivity.start(this@UserFailureTimeOutDetailActivity) }
        }
    }

    /**
     * Only assigned in the detail success callback, so reading it before then throws.
     */
    lateinit var adapter: QuickBindingAdapter
    /**
     * Left empty because all loading happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
    }
}
