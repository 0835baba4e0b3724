/*
 * Shows the detail of one finished order for a user: it reads the order id from the launching
 * intent, requests the detail from the API on an IO thread and fills the views and the goods list
 * on the main thread. A single loading dialog is shown on subscribe and handed to both the success
 * and the error handler. The call and delete click handlers are attached inside the success
 * callback, so they exist only after a non-null model has arrived. Deleting sends a second request
 * through the same kind of chain, closes the screen and posts a refresh event on LiveDataBus.
 */
package com.fenrivio.greencool.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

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
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.vLinearManager
import com.finance.util.bus.LiveDataBus
import com.tbruyelle.rxpermissions3.RxPermissions
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.raphets.roundimageview.RoundImageView

/**
 * The layout is passed to BaseActivity's constructor, and initData and setupListener are empty, so
 * all loading and binding happens in initView.
 */
class UserFinishDetailActivity : BaseActivity(R.layout.order_detail_user_finish) {
    /**
     * Holds the "ORDER_ID" extra, or null when the launching intent did not carry one.
     */
    private var orderID: String? = null
    /**
     * Assigned only in the success callback, so reading it before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: QuickBindingAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // A missing id becomes an empty string, so the request is still sent; the body is the id,
        // uid and roleId turned into JSON and wrapped by queryInfo.
        val detail = OrderDetail(orderID ?: "", uid, roleId)
        // one loading dialog shared by the subscribe, success and error handlers
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // bindToLifecycle ties the request to this activity's lifecycle, subscribeOn moves the
        // network call to IO, observeOn brings the result back to the main thread for view
        // updates, and doOnSubscribe shows the dialog before the call starts.
        api
            .getDetail(queryInfo(detail.toJsonObject()))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribe(
                    dialog,
                    this,
                    OrderDetailModel::class.java
                ) {
                    findViewById<RecyclerView>(R.id.list).layoutManager = vLinearManager()
                    adapter = QuickBindingAdapter()
                    adapter.addItemBinder(
                        OrderDetailModel.GoodsInfoBean.ListBean::class.java,
                        OrderDetailItemBinder()
                    )
                    // The list is read with safe calls, so a null model or null goodsInfo passes
                    // null to setList.
                    adapter.setList(it?.goodsInfo?.list)
                    findViewById<RecyclerView>(R.id.list).adapter = adapter

                    // When the model is null, the fields keep their layout defaults and neither
                    // the call nor the delete handler is attached.
                    if (it != null) {
                        findViewById<AppCompatTextView>(R.id.name).text = "订单号:" + it.orderId
                        findViewById<AppCompatTextView>(R.id.count).text = "共" + it.goodsInfo.number + "件"
                        findViewById<AppCompatTextView>(R.id.price).text = it.goodsInfo.amount
                        findViewById<AppCompatTextView>(R.id.yysj).text = it.appointmentInfo.makeAppointment
                        // A null address is shown as an empty string rather than the text "null".
                        findViewById<AppCompatTextView>(R.id.hsy).text = it.appointmentInfo.address ?: ""
                        findViewById<AppCompatTextView>(R.id.yyxx).text = it.appointmentInfo.name
                        findViewById<AppCompatTextView>(R.id.phone).text = it.appointmentInfo.phone
                        // A description that is empty or only whitespace is replaced by a fixed
                        // placeholder text.
                        findViewById<AppCompatTextView>(R.id.beizhu).text =
                            if (it.appointmentInfo.desc.isNotBlank()) it.appointmentInfo.desc else "无"
                        findViewById<AppCompatTextView>(R.id.time).text = it.createdAt
                        findViewById<AppCompatTextView>(R.id.title_template).text =
                            it.receiverInfo.receiverName
                        glide.loadImage(
                            this@UserFinishDetailActivity,
                            it.receiverInfo.headPicUrl,
                            findViewById<RoundImageView>(R.id.header)
                        )

                        // Tapping the phone icon first asks for confirmation, then requests
                        // CALL_PHONE at runtime. ACTION_CALL places the call directly instead of
                        // opening the dialer, which is why that permission is needed. When it is
                        // refused, a toast is shown instead.
                        findViewById<AppCompatImageView>(R.id.mobile).setOnClickListener { _ ->
                            showDialog("提示", "是否需要联系对方?") {
                                RxPermissions(this)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe { agree ->
                                        if (agree) {
                                            startActivity(
                                                Intent(Intent.ACTION_CALL).apply {
                                                    data =
                                                        Uri.parse("tel:${it.receiverInfo.receiverPhone}")
                                                }
                                            )
                                        } else {
                                            Toast.makeText(this, "相应权限没打开", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                            }
                        }
                        // A payType of 0 selects the first fixed text, and any other value selects
                        // "-￥1.00".
                        findViewById<AppCompatTextView>(R.id.FixedFront).text =
                            if (it.costInfo.payType == 0) "抵扣券扣除" else "-￥1.00"

                        // Deleting first asks for confirmation, then sends the loaded order's id
                        // with uid and roleId to deletedOrder.
                        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener { _ ->
                            showDialog("删除订单", "删除后将无法找回订单") {
                                // This new dialog shadows the outer one, so the delete request
                                // shows and dismisses its own loading indicator.
                                val dialog = LoadingDialog(this).setLoadingText("请稍后...")
                                api
                                    .deletedOrder(
                                        queryInfo(
                                            OrderDetail(
                                                it.orderId,
                                                uid,
                                                roleId
                                            ).toJsonObject()
                                        )
                                    )
                                    .bindToLifecycle(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { dialog.show() }
                                    .subscribe(
                                        BaseSubscribe(
                                            dialog,
                                            this,
                                            Any::class.java
                                        ) {
                                            // The screen is closed first, then the value 1 is
                                            // posted under the key "ORDER_REFUSH" for any
                                            // observers, then the success toast is shown.
                                            this.finish()
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
                                        }, BaseThrowable(
                                            dialog,
                                            this,
                                            errorHandler
                                        )
                                    )
                            }
                        }
                    }
                }, BaseThrowable(
                    dialog,
                    this,
                    errorHandler
                )
            )
    }

    /**
     * Reuses the view with id finish as a service icon whose click opens ContactUsActivity.
     */
    private fun setupRightIcon() {
        findViewById<AppCompatImageView>(R.id.finish).run {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@UserFinishDetailActivity)
            }
        }
    }

    /**
     * Left empty because the request is already started from initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {

    }
}
