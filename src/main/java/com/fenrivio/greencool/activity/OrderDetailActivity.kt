/*
 * Loads one order's goods into a list and lets the user cancel that order. initView takes the
 * order id from the launching intent and builds a request with uid and roleId. The request runs on
 * the io scheduler behind a loading dialog, and its result is handled on the main thread. Only a
 * successful result fills the list and wires the cancel button, which sends its own request the
 * same way and shows a toast. Both requests are bound to the activity lifecycle, and failures go
 * to BaseThrowable with errorHandler. The right-hand icon opens ContactUsActivity.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import android.widget.Toast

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
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.order_detail_activity.*

class OrderDetailActivity : BaseActivity(R.layout.order_detail_activity) {

    companion object {
        /**
         * This is the intent extra key that callers set to the order id. If the extra is missing,
         * orderID stays null and both requests send an empty string through orEmpty.
         */
        const val ORDER_ID = "ORDER_ID"
    }

    // It is kept as a field so that the cancel click, which runs later, sends the same id that
    // loaded the screen.
    private var orderID: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra(ORDER_ID)
        val info = OrderDetail(orderID.orEmpty(), uid, roleId)

        val detail = api.getDetail(queryInfo(info.toJsonObject()))
        // The dialog is handed to BaseSubscribe and BaseThrowable, so the result handlers are the
        // ones that deal with it after the request ends.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        detail
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // show the loading dialog while the request runs
            .doOnSubscribe { dialog.show() }
            .subscribe(
                    BaseSubscribe<OrderDetailModel>(dialog, this, OrderDetailModel::class.java) {
                        // The list and the cancel button are set up only inside the success
                        // handler. While loading, or after a failed load, cancel has no listener.
                        list.layoutManager = vLinearManager()
                        list.adapter = QuickBindingAdapter().apply {
                            addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder(), null)
                            // If the model or its goodsInfo is null, setList receives null.
                            setList(it?.goodsInfo?.list)
                        }

                        cancel.setOnClickListener {
                            // A new request and a new dialog are built on each click, so repeated
                            // clicks each send their own cancel call.
                            val cancelRequest = api.cancelOrder(queryInfo(OrderDetail(orderID.orEmpty(), uid, roleId).toJsonObject()))
                            val cancelDialog = LoadingDialog(this).setLoadingText("请稍后...")
                            cancelRequest
                                .bindToLifecycle(this)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { cancelDialog.show() }
                                .subscribe(
                                        BaseSubscribe<Any>(cancelDialog, this, Any::class.java) {
                                            // The only reaction to a successful cancel is this
                                            // toast, and the screen stays as it is.
                                            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                                        }, BaseThrowable(cancelDialog, this, errorHandler)
                                )
                        }
                    }, BaseThrowable(dialog, this, errorHandler)
            )
    }

    private fun setupRightIcon() {
        // The view named finish is given the service icon and opens the contact screen instead.
        finish.apply {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@OrderDetailActivity)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
    }


}
