/*
 * Shows one order's detail screen: it loads the order named by the ORDER_ID extra, lists its goods
 * in a RecyclerView and fills the appointment, receiver and cost views from the response. The
 * goods live in detailModelList, and setIds copies their ids into the companion list ids after
 * each change. Goods can be removed row by row, or reconciled against infoList when an
 * AddInfoActivity.TAG event arrives; both paths then recompute the shown total with setPrice. The
 * cancel button calls cancelOrder, closes the screen and posts ORDER_REFUSH on LiveDataBus.
 */
package com.fenrivio.greencool.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.OrderDetailItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.AddInfoModel
import com.fenrivio.greencool.bean.OrderDetail
import com.fenrivio.greencool.bean.OrderDetailModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.glide
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.toDouble
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.vLinearManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.tbruyelle.rxpermissions3.RxPermissions
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.raphets.roundimageview.RoundImageView

class UserAcceptDetailActivity : BaseActivity(R.layout.order_detail_user_accept) {
    companion object {
        /**
         * Holds the ids of the goods now in detailModelList, rebuilt by setIds. The observer
         * compares it with infoList to tell kept, removed and new goods apart.
         */
        val ids = arrayListOf<Int>()
        /**
         * Read only when an AddInfoActivity.TAG event arrives, as the set of goods that
         * detailModelList is reconciled against.
         */
        val infoList = arrayListOf<AddInfoModel.CategoryBean.ListBean>()
    }

    private var adapter: QuickBindingAdapter? = null

    private var orderID: String? = null

    /**
     * Backing list for the adapter. Each edit to it is followed by setList so the rows match.
     */
    private var detailModelList = arrayListOf<OrderDetailModel.GoodsInfoBean.ListBean>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID = intent.getStringExtra("ORDER_ID")
        // Shown when the request is subscribed, and passed to BaseSubscribe and BaseThrowable as
        // well.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        api.getDetail(queryInfo(OrderDetail(orderID ?: "", uid, roleId).toJsonObject()))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), )
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribe(dialog, this, OrderDetailModel::class.java) {
                    // Clearing first keeps a repeated response from duplicating rows. A null
                    // goodsInfo or list leaves the list empty.
                    detailModelList.clear()
                    it?.goodsInfo?.list?.let { list -> detailModelList.addAll(list) }
                    findViewById<RecyclerView>(R.id.list).layoutManager = vLinearManager()
                    adapter = QuickBindingAdapter().apply {
                        addItemBinder(
                            OrderDetailModel.GoodsInfoBean.ListBean::class.java,
                            OrderDetailItemBinder()
                        )
                        setList(detailModelList)
                    }
                    findViewById<RecyclerView>(R.id.list).adapter = adapter
                    // Seeds ids with the loaded goods so a later AddInfoActivity.TAG event can
                    // tell which goods were already on the order.
                    setIds()
                    adapter?.addChildClickViewIds(R.id.cancel_item)
                    // A removal is refused when only one row is left, so the order keeps at least
                    // one good. After a removal, ids and the total are rebuilt from the list.
                    adapter?.setOnItemChildClickListener { _, _, position ->
                        if (detailModelList.size > 1) {
                            detailModelList.removeAt(position)
                            setIds()
                            adapter?.setList(detailModelList)
                            setPrice()
                        } else {
                            Toast.makeText(this, "请至少保留一个物品", Toast.LENGTH_SHORT).show()
                        }
                    }
                    it?.let { model ->
                        findViewById<AppCompatTextView>(R.id.name).text = "订单号:${model.orderId}"
                        findViewById<AppCompatTextView>(R.id.count).text = "共${model.goodsInfo.number}件"
                        // The first total shown is the server's amount. Only later edits replace
                        // it with the sum from setPrice.
                        findViewById<AppCompatTextView>(R.id.price).text = model.goodsInfo.amount
                        findViewById<AppCompatTextView>(R.id.yysj).text =
                            model.appointmentInfo.makeAppointment
                        findViewById<AppCompatTextView>(R.id.hsy).text =
                            model.appointmentInfo.address ?: ""
                        findViewById<AppCompatTextView>(R.id.yyxx).text = model.appointmentInfo.name
                        findViewById<AppCompatTextView>(R.id.phone).text = model.appointmentInfo.phone


                        findViewById<AppCompatTextView>(R.id.title_template).text =
                            model.receiverInfo.receiverName
                        glide.loadImage(
                            this,
                            model.receiverInfo.headPicUrl,
                            findViewById<RoundImageView>(R.id.header)
                        )
                        findViewById<AppCompatImageView>(R.id.mobile).setOnClickListener {
                            // The call is placed only after the user confirms and CALL_PHONE is
                            // granted. A refusal shows a toast instead.
                            showDialog("提示", "是否需要联系对方?") {
                                //此处先判断是否已申请该权限，如果已申请，直接使用，会回调下面的方法回调监听
                                RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                                    .subscribe {
                                        if (it) {
                                            startActivity(
                                                Intent(Intent.ACTION_CALL).apply {
                                                    data =
                                                        Uri.parse("tel:" + model.receiverInfo.receiverPhone)
                                                }
                                            )
                                        } else {
                                            Toast.makeText(this, "相应权限没打开", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                            }
                        }
                        // A payType of 0 shows the voucher deduction text, and any other value
                        // shows a fixed "-￥1.00".
                        findViewById<AppCompatTextView>(R.id.FixedFront).text =
                            if (model.costInfo.payType == 0) "抵扣券扣除" else "-￥1.00"
                        // A blank desc shows a placeholder text instead of an empty field.
                        findViewById<AppCompatTextView>(R.id.beizhu).text =
                            if (model.appointmentInfo.desc.isNotBlank()) model.appointmentInfo.desc else "无"
                        findViewById<AppCompatTextView>(R.id.time).text = model.createdAt

                        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
                            showDialog("取消订单", "订单取消后不可恢复") {
                                val cancelDialog = LoadingDialog(this).setLoadingText("请稍后...")
                                // Uses its own loading dialog. On success the screen closes first,
                                // then ORDER_REFUSH is posted with 1 and a toast is shown.
                                api.cancelOrder(
                                    queryInfo(
                                        OrderDetail(
                                            model.orderId, uid, roleId
                                        ).toJsonObject()
                                    )
                                ).bindToLifecycle(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread(), )
                                    .doOnSubscribe { cancelDialog.show() }
                                    .subscribe(
                                        BaseSubscribe<Any>(
                                            cancelDialog,
                                            this,
                                            Any::class.java
                                        ) {
                                            finish()
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                                        },
                                        BaseThrowable(cancelDialog, this, errorHandler )
                                    )
                            }
                        }
                    }
                },
                BaseThrowable(dialog, this, errorHandler )
            )


        // Reconciles detailModelList with infoList. Example: with ids [3, 5] and infoList ids [5,
        // 7], good 3 is removed and ids becomes [5]. Then 7 is appended with number "1", and ids
        // ends as [5, 7].
        LiveDataBus.observe(this, AddInfoActivity.TAG, Observer<Int> {
            var newIds = infoList.map { it.id.toInt() }
            // The first pass drops goods that were on the order but are no longer in infoList.
            ids.forEach { id ->
                if (!newIds.contains(id)) detailModelList.filter { it.id.toInt() == id }.forEach {
                    detailModelList.remove(it)
                }
            }
            // Refreshes ids after the removals, so the second pass checks against the goods that
            // remain.
            setIds()
            infoList.indices.forEach {
                val info = infoList[it]
                // Only ids not yet present are added. Goods already in the list keep their number
                // and are not duplicated.
                if (!ids.contains(info.id.toInt())) {
                    detailModelList.add(OrderDetailModel.GoodsInfoBean.ListBean().apply {
                        id = info.id
                        edit = 0
                        pid = info.pid
                        name = info.name
                        price = info.price
                        imgUrlSmall = info.imgUrlSmall
                        unitName = info.unitName
                        number = "1"
                    })
                }
            }
            adapter?.setList(detailModelList)
            // This path and a removal recompute the total; the loaded total comes from
            // goodsInfo.amount.
            setPrice()
            // Rebuilds ids again so it includes the goods just added.
            setIds()
        })

    }

    /**
     * Sums number times price across all goods. Example: number "2" at price "1.50" plus number
     * "1" at price "3" gives 6.0, shown as "6.00".
     */
    private fun setPrice() {
        var price = 0.0
        detailModelList.forEach {
            price += (it.number.toInt() * it.price.toDouble())
        }
        // An empty list shows "0.00".
        findViewById<AppCompatTextView>(R.id.price).text =
            String.format("%.2f", price)

    }

    private fun setupRightIcon() {
        // Turns the finish view into a service icon that opens ContactUsActivity.
        findViewById<AppCompatImageView>(R.id.finish).run {
            setImageResource(R.drawable.icon_service2)
            doOnClick {
                ContactUsActivity.start(this@UserAcceptDetailActivity)
            }
        }
    }


    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setupListener() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // The companion lists live beyond this instance, so they are emptied here and the next
        // instance starts with empty lists.
        ids.clear()
        infoList.clear()
    }

    private fun setIds() {
        // Replaces the contents rather than appending, so ids mirrors the current list with no
        // leftovers from earlier edits.
        ids.clear()
        ids.addAll(detailModelList.map { it.id.toInt() })
    }

}
