/*
 * Shows one order's details and lets the user delete it. initView reads the order ID from the
 * intent and requests the detail off the main thread behind a loading dialog. On success it fills
 * a goods list and the text fields. It also arms a delete button, which asks for confirmation,
 * calls the delete API, closes the screen and posts "ORDER_REFUSH" on LiveDataBus. Both requests
 * are bound to the activity lifecycle and send failures to BaseThrowable with errorHandler. The
 * header's right icon opens ContactUsActivity.
 */
package com.fenrivio.greencool.activity

import android.annotation.SuppressLint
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

class FailureMyCancelDetailActivity : BaseActivity(R.layout.order_detail_user_cancel_my) {

    /**
     * This is null if the intent carries no "ORDER_ID" extra; the detail request then still goes
     * out, with an empty ID.
     */
    private var orderID: String? = null
    /**
     * This stays null until the detail response arrives, and is set to a fresh adapter on each
     * successful load.
     */
    var adapter: QuickBindingAdapter? = null

    /**
     * All loading and binding happens here; initData and setupListener are left empty.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        this.orderID = intent.getStringExtra("ORDER_ID")
        // This dialog is handed to both BaseSubscribe and BaseThrowable, so whichever path runs
        // receives it.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // subscribeOn(io) runs the network call in the background, and observeOn(mainThread)
        // delivers the result where views may be touched. doOnSubscribe runs on the thread that
        // calls subscribe, which here is the main thread, so the dialog is shown from the main
        // thread.
        api.getDetail(
            queryInfo(
                OrderDetail(this.orderID ?: "", uid, roleId).toJsonObject()
            )
        )
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The dialog appears as soon as subscription starts, before any network work.
                dialog.show()
            }
            .subscribe(
                BaseSubscribe(
                    dialog,
                    this,
                    OrderDetailModel::class.java,
                ) { result ->
                    //商品详情
                    findViewById<RecyclerView>(R.id.list).layoutManager = this.vLinearManager()
                    // A local adapter is built on every response, and each call replaces the field
                    // and the RecyclerView's adapter.
                    val adapter = QuickBindingAdapter()
                    adapter.addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java,
                        OrderDetailItemBinder(), null)
                    // This runs before the null check below, so the list adapter is installed even
                    // when result is null.
                    adapter.setList(result?.goodsInfo?.list)
                    this.adapter = adapter
                    findViewById<RecyclerView>(R.id.list).adapter = this.adapter
                    // With a null result, every header field keeps its layout default and no
                    // delete listener is attached. With a result, FixedFront shows the coupon text
                    // when costInfo.payType is 0; otherwise it shows "-￥" and defaultFee, so a fee
                    // of 12 displays "-￥12".
                    if (result != null) {
                        //订单号
                        findViewById<AppCompatTextView>(R.id.name).text = "订单号:${result.orderId}"
                        //共计
                        findViewById<AppCompatTextView>(R.id.count).text =
                            "共" + result.goodsInfo.number + "件"
                        //商品价格
                        findViewById<AppCompatTextView>(R.id.price).text = result.goodsInfo.amount

                        //预约时间
                        findViewById<AppCompatTextView>(R.id.yysj).text =
                            result.appointmentInfo.makeAppointment

                        //预约地址
                        findViewById<AppCompatTextView>(R.id.hsy).text =
                            result.appointmentInfo.address ?: ""

                        //预约信息
                        findViewById<AppCompatTextView>(R.id.yyxx).text =
                            result.appointmentInfo.name

                        //电话
                        findViewById<AppCompatTextView>(R.id.phone).text =
                            result.appointmentInfo.phone
                        //备注
                        findViewById<AppCompatTextView>(R.id.beizhu).text =
                            if (result.appointmentInfo.desc.isNotBlank()) result.appointmentInfo.desc else "无"

                        //下单时间
                        findViewById<AppCompatTextView>(R.id.time).text = result.createdAt

                        //标题
                        findViewById<AppCompatTextView>(R.id.title_template).text =
                            result.receiverInfo.receiverName

                        //头像
                        glide.loadImage(this,
                            result.receiverInfo.headPicUrl,
                            findViewById<RoundImageView>(R.id.header))

                        //价格
                        findViewById<AppCompatTextView>(R.id.FixedFront).text =
                            if (result.costInfo.payType == 0) "抵扣券扣除" else "-￥${result.costInfo.defaultFee}"

                        //删除订单
                        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
                            // The delete action only starts after the user confirms in showDialog.
                            this.showDialog(
                                "删除订单",
                                "删除后将无法找回订单") {
                                // A separate dialog is created per confirmation, so the delete
                                // request's progress does not reuse the detail dialog.
                                val deleteDialog = LoadingDialog(this).setLoadingText("请稍后...")
                                // The order ID sent here comes from the response, result.orderId,
                                // and not from the intent extra.
                                api.deletedOrder(queryInfo(
                                    OrderDetail(result.orderId, uid, roleId).toJsonObject()))
                                    .bindToLifecycle(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe {
                                        deleteDialog.show()
                                    }
                                    .subscribe(
                                        BaseSubscribe(
                                            deleteDialog,
                                            this,
                                            Any::class.java,
                                        ) {
                                            // The screen closes first. The broadcast with value 1
                                            // then lets subscribers to "ORDER_REFUSH" reload their
                                            // lists, and the toast reports success.
                                            finish()
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
                                        }, BaseThrowable(deleteDialog, this, errorHandler))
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
     * 设置标题右边的图标
     */
    private fun setupRightIcon() {
        // The layout's view with id finish is repurposed here as the title bar's right-hand icon.
        findViewById<AppCompatImageView>(R.id.finish).apply {
            this.setImageResource(R.drawable.icon_service2)
            // doOnClick is used here instead of a plain click listener.
            this.doOnClick {
                ContactUsActivity.start(this@FailureMyCancelDetailActivity)
            }
        }
    }

}
