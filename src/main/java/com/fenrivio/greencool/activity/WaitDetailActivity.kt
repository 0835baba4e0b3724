/*
 * Shows one waiting order: it fetches the order's detail by the "ORDER_ID" extra, lists its goods,
 * fills the order fields and offers cancelling the order. Goods can be removed one at a time, and
 * a LiveDataBus message keyed by AddInfoActivity.TAG merges the items in the shared infoList into
 * the shown list. The companion lists ids and infoList are shared by every instance, so setIds
 * must run after each change to detailModelList to keep ids equal to the shown item ids. onDestroy
 * clears both shared lists.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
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
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.toDouble
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.order_detail_wait.*

@Suppress("IMPLICIT_CAST_TO_ANY")
class WaitDetailActivity : BaseActivity(R.layout.order_detail_wait) {

    private var orderID: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRightIcon()
        orderID=intent.getStringExtra("ORDER_ID")
        // A missing extra is sent as an empty order id rather than null.
        val detail = OrderDetail(orderID?:"", uid, roleId)
        val detailObservable = api.getDetail(queryInfo(detail.toJsonObject()))
        val loadingDialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The request runs on the io scheduler and delivers on the main thread, and
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        detailObservable
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingDialog.show() }
            .subscribe(
                BaseSubscribe(
                    loadingDialog,
                    this,
                    OrderDetailModel::class.java
                ) { orderDetailData ->
                    detailModelList.clear()
                    // A null model or a null goods list leaves the list empty, but the adapter
                    // below is still built.
                    orderDetailData?.also {
                        it.goodsInfo?.list?.also {
                            detailModelList.addAll(it)
                        }

                    }
                    // The adapter is built only here, inside the success callback, so until the
                    // detail arrives adapter stays null and the removal and merge paths skip their
                    // list updates.
                    list.layoutManager = vLinearManager()
                    val quickBindingAdapter = QuickBindingAdapter()
                    quickBindingAdapter.addItemBinder(OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder())
                    // The adapter gets detailModelList itself, so an adapter position is also the
                    // index into detailModelList for removal.
                    quickBindingAdapter.setList(detailModelList)
                    adapter=quickBindingAdapter

                    list.adapter=adapter
                    setIds()
                    adapter?.addChildClickViewIds(R.id.cancel_item)
                    adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
                        if (detailModelList.size>1){
                            detailModelList.removeAt(position)
                            setIds()
                            adapter?.setList(detailModelList)
                            setPrice()
                        }else{
                            Toast.makeText(this, "请至少保留一个物品", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Every field here comes from the server response, so price shows the server
                    // amount until an item is removed or merged.
                    orderDetailData?.let {
                        name.text = "订单号:${it.orderId}"
                        count.text = "共${it.goodsInfo.number}件"
                        price.text = it.goodsInfo.amount
                        yysj.text = it.appointmentInfo.makeAppointment
                        hsy.text = it.appointmentInfo.address ?: ""
                        yyxx.text = it.appointmentInfo.name
                        phone.text = it.appointmentInfo.phone
                        beizhu.text = if (!it.appointmentInfo.desc.isBlank()) it.appointmentInfo.desc else "无"
                        time.text = it.createdAt
                        // A payType of 0 shows the coupon text. Any other value shows a fixed one
                        // yuan deduction.
                        FixedFront.text = if (it.costInfo.payType == 0) "抵扣券扣除" else "-￥1.00"
                        cancel.setOnClickListener { _ ->
                            showDialog("取消订单","订单取消后不可恢复") {
                                // Cancelling uses the orderId returned in the detail, not the
                                // intent extra.
                                val cancelOrder = OrderDetail(it.orderId, uid, roleId)
                                val cancelOrderObservable = api.cancelOrder(queryInfo(cancelOrder.toJsonObject()))
                                val cancelDialog = LoadingDialog(this).setLoadingText("请稍后...")
                                cancelOrderObservable
                                    .bindToLifecycle(this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { cancelDialog.show() }
                                    .subscribe(
                                        BaseSubscribe(
                                            cancelDialog,
                                            this,
                                            Any::class.java
                                        ) {
                                            // After a successful cancel the screen closes, and
                                            // observers of "ORDER_REFUSH" receive 1.
                                            finish()

                                            // 刷新
                                            LiveDataBus.send("ORDER_REFUSH", 1)
                                            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                                        },
                                        BaseThrowable(cancelDialog, this, errorHandler)
                                    )
                            }
                        }
                    }

                },
                BaseThrowable(loadingDialog, this, errorHandler)
            )
        // The observer is tied to this activity's lifecycle. The Int it receives is ignored,
        // because all input comes from the shared infoList.
        LiveDataBus.observe(
            this@WaitDetailActivity,
            AddInfoActivity.TAG,
            Observer<Int> {
                // Example: ids [3, 5] and infoList ids [5, 7] remove item 3 here. Item 5 stays
                // with its current number, and below, item 7 is added with number "1".
                val newIds = infoList.map { it.id.toInt() }
                ids.filterNot { newIds.contains(it) }.forEach {
                    val matches =
                        detailModelList.filter { bean -> bean.id.toInt() == it }
                    for (row in matches) {
                        detailModelList.remove(row)
                    }
                }
                // Refreshes ids after the removals so the loop below adds only items that are
                // still missing.
                setIds()
                for (i in infoList.indices) {

                    if (!ids.contains(infoList[i].id.toInt())){
                        infoList[i].also {
                            // A merged item takes its fields from the info entry, with edit 0 and
                            // a quantity of 1.
                            val listBean = OrderDetailModel.GoodsInfoBean.ListBean()
                            listBean.id=it.id
                            listBean.edit=0
                            listBean.pid=it.pid
                            listBean.name=it.name
                            listBean.price=it.price
                            listBean.imgUrlSmall=it.imgUrlSmall
                            listBean.unitName=it.unitName
                            listBean.number="1"
                            detailModelList.add(listBean)
                        }
                    }

                }
                adapter?.setList(detailModelList)
                setPrice()

                // A second refresh is needed so ids also holds the items added above.
                setIds()
            }
        )
    }
    // Rebuilds ids from the item ids in the current list order. Duplicated ids stay duplicated.
    fun setIds(){
        ids.clear()
        ids.addAll(detailModelList.map { it.id.toInt() })
    }
    // Sums quantity times unit price, e.g. 2 × 1.50 + 1 × 3.00 gives "6.00"; an empty list gives
    // "0.00".
    private fun setPrice(){
        var price=0.00
        detailModelList.forEach {
            price += it.number.toInt()*it.price.toDouble()
        }
        this.price.text = String.format("%.2f",price)
    }
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListener() {
    }

    // The top-right icon opens the contact screen.
    private fun setupRightIcon() {
        finish.setImageResource(R.drawable.icon_service2)
        finish.doOnClick { ContactUsActivity.start(this) }
    }



    // The companion lists outlive this activity, so they are cleared here or the next order screen
    // would start with stale ids and items.
    override fun onDestroy() {
        super.onDestroy()
        ids.clear()
        infoList.clear()
    }

    // These lists are public and belong to the class, not to one instance, so other classes can
    // read or fill them while this screen is open.
    companion object{
        val ids = ArrayList<Int>()
        val infoList = ArrayList<AddInfoModel.CategoryBean.ListBean>()
    }
    // Stays null until the first detail response builds it.
    var adapter:QuickBindingAdapter?=null
    // Holds the rows shown by the adapter, and is changed in place by removal and by the merge.
    var detailModelList= ArrayList<OrderDetailModel.GoodsInfoBean.ListBean>()
}
