/*
 * Shows one timed-out order, looked up by the ORDER_ID intent extra. initView sends a detail
 * request on the IO scheduler and fills the item list and text views on the main thread when it
 * returns. The delete button, wired only after a successful load, asks for confirmation before it
 * sends a delete request. A successful delete closes the screen and posts "ORDER_REFUSH" on
 * LiveDataBus. Both requests are bound to the activity lifecycle.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import android.widget.Toast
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
import kotlinx.android.synthetic.main.order_detail_time_out.*

class FailureTimeOutDetailActivity : BaseActivity(R.layout.order_detail_time_out) {
    // Copy of the ORDER_ID extra taken in initView; it stays null when the extra is absent.
    private var orderID: String? = null
    override fun setupListener() {

    }

    // Assigned only inside the detail success callback, so reading it before the response arrives
    // throws UninitializedPropertyAccessException.
    lateinit var adapter: QuickBindingAdapter
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        // A missing extra yields null, which the request below replaces with an empty string.
        val orderId = intent.getStringExtra("ORDER_ID")
        orderID = orderId
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The OrderDetail (id, uid, roleId) is turned into JSON and wrapped by queryInfo.
        // bindToLifecycle ties the request to this activity, and observeOn keeps the view updates
        // on the main thread.
        api.getDetail(queryInfo(OrderDetail(orderId ?: "", uid, roleId).toJsonObject()))
                .bindToLifecycle(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // show the loading dialog while the request runs
                .doOnSubscribe { dialog.show() }
                .subscribe(BaseSubscribe(dialog, this, OrderDetailModel::class.java) {
                    // The list gets its layout manager and adapter only on success, so it stays
                    // empty if the request fails.
                    list.layoutManager = vLinearManager()
                    adapter = QuickBindingAdapter().apply {
                        this.addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder())
                        // A null model or a null goodsInfo passes null to setList.
                        setList(it?.goodsInfo?.list)
                    }
                    list.adapter = adapter
                    // This block runs only for a non-null model, and inside it "this" is the
                    // model, so this.orderId is the server's order id rather than the activity
                    // field.
                    it?.run {
                        name.text = "订单号:${this.orderId}"
                        count.text = "共${this.goodsInfo.number}件"
                        price.text = this.goodsInfo.amount
                        yysj.text = this.appointmentInfo.makeAppointment
                        hsy.text = this.appointmentInfo.address ?: ""
                        yyxx.text = this.appointmentInfo.name
                        phone.text = this.appointmentInfo.phone
                        // A blank description, for example only spaces, shows the fixed
                        // placeholder text instead.
                        beizhu.text = if (this.appointmentInfo.desc.isBlank()) "无" else this.appointmentInfo.desc
                        time.text = this.createdAt
                        // For example, a defaultFee of "5.00" is shown as "-￥5.00".
                        weiyue.text = "-￥" + this.costInfo.defaultFee
                        cancel.setOnClickListener {
                            // The delete request is built only in the confirm callback, and it
                            // uses its own loading dialog.
                            showDialog("删除订单", "删除后将无法找回订单") {
                                val deleteDialog = LoadingDialog(this@FailureTimeOutDetailActivity).setLoadingText("请稍后...")
                                api.deletedOrder(queryInfo(OrderDetail(this.orderId, uid, roleId).toJsonObject()))
                                        .bindToLifecycle(this@FailureTimeOutDetailActivity)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe { deleteDialog.show() }
                                        .subscribe(BaseSubscribe(deleteDialog, this@FailureTimeOutDetailActivity, Any::class.java) {
                                            // After finish, "ORDER_REFUSH" is sent with 1 so that
                                            // listeners on that key can reload their order lists.
                                            finish()
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this@FailureTimeOutDetailActivity, "删除成功", Toast.LENGTH_SHORT).show()
                                        }, BaseThrowable(deleteDialog, this@FailureTimeOutDetailActivity, errorHandler))
                            }
                        }
                    }
                }, BaseThrowable(dialog, this, errorHandler))
    }

    // Replaces the header's right-hand icon with a button that opens ContactUsActivity.
    private fun setupRightIcon() {
        finish.setImageResource(R.drawable.icon_service2)
        finish.doOnClick {
            ContactUsActivity.start(this)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
