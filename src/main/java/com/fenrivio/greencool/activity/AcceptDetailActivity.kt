/*
 * Shows one accepted order's goods and appointment details and lets the user edit the goods list
 * before completing or cancelling the order. initView fetches the order from the api on an io
 * thread, and bindDetail then fills detailModelList, the adapter and the header views, and wires
 * the map, call, cancel, add and edit buttons. detailModelList is the working copy of the goods.
 * setIds mirrors its ids into the companion list ids, and a LiveDataBus event under
 * AddInfoActivity.TAG reconciles the list against the companion list infoList. setPrice recomputes
 * the displayed total, and the pay button sends that text with the current items to finishOrder.
 */
package com.fenrivio.greencool.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import com.fenrivio.greencool.bean.FinishData
import com.fenrivio.greencool.bean.Item
import com.fenrivio.greencool.bean.OrderDetail
import com.fenrivio.greencool.bean.OrderDetailModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.showMapDialog
import com.fenrivio.greencool.ext.toDouble
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.utils.SMSUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.order_detail_accept.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class AcceptDetailActivity : BaseActivity(R.layout.order_detail_accept) {

    var adapter : QuickBindingAdapter? = null
    var orderID : String ?= null
    companion object {
        /**
         * Integer ids of the rows in detailModelList, rebuilt by setIds after each change; it sits
         * in the companion object, so it outlives the instance until onDestroy clears it.
         */
        val ids = ArrayList<Int>()
        /**
         * Read only when the AddInfoActivity.TAG event arrives, as the set of goods the list
         * should match; this class never adds to it, only clears it in onDestroy.
         */
        val infoList = ArrayList<AddInfoModel.CategoryBean.ListBean>()
    }
    /**
     * Working copy of the order's goods; row edits, the add-info reconciliation and the pay
     * request all go through this list.
     */
    var detailModelList = ArrayList<OrderDetailModel.GoodsInfoBean.ListBean>()

    override fun initView(savedInstanceState: Bundle?) {

        super.initView(savedInstanceState)

        setupRightIcon()

        // A missing extra leaves orderID null, and the requests then send an empty string in its
        // place.
        orderID = intent.getStringExtra("ORDER_ID")


        val detail = OrderDetail(orderID?:"", uid, roleId)
        // Nothing is requested until the subscribe call further down; bindToLifecycle ends the
        // stream with the activity.
        var detailObservable = api.getDetail(queryInfo(detail.toJsonObject()))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread())

        // Rebuilds the list and a fresh adapter on every call; a null model leaves the list empty
        // and the header views and buttons untouched.
        var bindDetail = { model : OrderDetailModel? ->

            detailModelList.clear()
            model?.goodsInfo?.list?.let {
                detailModelList.addAll(it)
            }
            this@AcceptDetailActivity.list.layoutManager = vLinearManager()
            adapter = QuickBindingAdapter()
            adapter?.addItemBinder(
                OrderDetailModel.GoodsInfoBean.ListBean::class.java, OrderDetailItemBinder()
            )
            adapter?.setList(detailModelList)
            this@AcceptDetailActivity.list.adapter = adapter

            setIds()

            adapter?.addChildClickViewIds(R.id.cancel_item)

            adapter?.setOnItemChildClickListener { adapter, view, position ->
                if (detailModelList.size > 1) {
                    // Removal is refused when one row is left, so this path never empties the
                    // list; setIds and setPrice run afterwards so ids and the total match the
                    // remaining rows.
                    detailModelList.removeAt(position)
                    setIds()
                    this@AcceptDetailActivity.adapter?.setList(detailModelList)
                    setPrice()
                } else {
                    Toast.makeText(this, "请至少保留一个物品", Toast.LENGTH_SHORT).show()
                }
            }
            model?.let {
                name.text = "订单号:${it.orderId}"
                count.text = "共${it.goodsInfo.number}件"
                // Shows the server's amount until the first setPrice call replaces it with the
                // computed total.
                price.text = it.goodsInfo.amount
                yysj.text = it.appointmentInfo.makeAppointment
                hsy.text = it.appointmentInfo.address ?: ""
                yyxx.text = it.appointmentInfo.name
                phone.text = it.appointmentInfo.phone
                beizhu.text = if (it.appointmentInfo.desc.isNotBlank()) {
                    it.appointmentInfo.desc
                } else {
                    "无"
                }
                time.text = it.createdAt

                // A dialog type of 1 opens Baidu Map and any other value opens Amap, each only if
                // its package is installed.
                zb.setOnClickListener { v ->
                    showMapDialog { type ->
                        if (type == 1) {
                            if (SMSUtils.isPackageExist(this, "com.baidu.BaiduMap")) {
                                // Assigning intent here replaces the activity's own intent through
                                // setIntent, so later reads of intent see this navigation intent.
                                intent = Intent()
                                intent.data = Uri.parse("baidumap://map/direction?destination=latlng:${it.appointmentInfo.latitude}," +
                                        "${it.appointmentInfo.longitude}|name:回收站&mode=driving")
                                startActivity(intent)
                            }else{
                                Toast.makeText(this, "请先安装百度地图", Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            if (SMSUtils.isPackageExist(this, "com.autonavi.minimap")) {
                                intent = Intent()
                                intent.setPackage("com.autonavi.minimap")
                                intent.action = Intent.ACTION_VIEW
                                intent.addCategory(Intent.CATEGORY_DEFAULT)
                                intent.data =
                                    Uri.parse("androidamap://route?sourceApplication=绿库回收&dlat=" +
                                            "${it.appointmentInfo.latitude}&dlon=${it.appointmentInfo.longitude}" +
                                            "&dname=回收站&dev=0&t=0")
                                startActivity(intent)
                            }else{
                                Toast.makeText(this, "请先安装高得地图", Toast.LENGTH_SHORT).show()
                            }

                        }
                    }
                }

                lldh.setOnClickListener { v ->
                    showDialog("提示", "是否需要联系对方?") {

                        // ACTION_CALL dials at once and needs CALL_PHONE, so the call starts only
                        // after RxPermissions reports the permission granted.
                        RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(Consumer { granted ->
                            if (granted) {
                                val intent = Intent(Intent.ACTION_CALL)
                                val uri = Uri.parse("tel:${it.appointmentInfo.phone}")
                                intent.data = uri
                                startActivity(intent)
                            } else {
                                Toast.makeText(this, "相应权限没打开", Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }

                cancel.setOnClickListener { v->
                    showDialog("取消订单", "订单取消后不可恢复") {
                        val loadingDialog = LoadingDialog(this).setLoadingText("请稍后...")
                        // The loading dialog shows on subscribe; on success the screen closes and
                        // "ORDER_REFUSH" is posted so observers can reload their orders.
                        api.cancelOrder(queryInfo(
                            OrderDetail(it.orderId, uid, roleId).toJsonObject()))
                            .bindToLifecycle(this)
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread())
                            .doOnSubscribe {
                                loadingDialog.show()
                            }
                            .subscribe(
                                BaseSubscribe(loadingDialog, this, Any::class.java) {
                                    finish()
                                    LiveDataBus.send("ORDER_REFUSH" , 1)
                                    Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                                },
                                BaseThrowable(loadingDialog, this, errorHandler)
                            )
                    }

                }

                root_add.setOnClickListener {
                    // Ends edit mode first so the typed quantities are saved into the models
                    // before the add screen opens.
                    noEdit()
                    startActivity<AddInfoActivity>(AddInfoActivity.CODE to model.appointmentInfo.code)
                }

                edit.setOnClickListener {

                    // All rows are switched together, so the first row's edit flag stands for the
                    // whole list's mode.
                    if (detailModelList[0].edit == 0){
                        detailModelList.forEach {
                            it.edit = 1
                        }
                        edit.text = "完成"
                        pay.visibility = View.GONE
                        adapter?.setList(detailModelList)

                    }else{
                        noEdit()
                    }

                }

            }
        }

        val loadingDialog = LoadingDialog(this).setLoadingText("请稍后...")
        detailObservable
            .doOnSubscribe {
                loadingDialog.show()
            }
            .subscribe(
                BaseSubscribe(loadingDialog, this, OrderDetailModel::class.java) { model ->
                    bindDetail(model)
            },
                BaseThrowable(loadingDialog, this, errorHandler)
            )

        // Reconciles the list with infoList in two passes. For example, ids [3, 5] against
        // infoList ids [5, 7] removes row 3, setIds gives [5], then 7 is added with quantity "1",
        // and the final setIds gives [5, 7].
        LiveDataBus.observe(this, AddInfoActivity.TAG, Observer<Int> {

            val newIds = infoList.map {
                    info -> info.id.toInt()
            }

            ids.forEach { id ->
                if (!newIds.contains(id)) {
                    // The matches are collected into a new list by filter before removal, so
                    // detailModelList is not changed while it is being iterated.
                    detailModelList.filter { bean ->
                        bean.id.toInt() == id
                    }.forEach {
                        detailModelList.remove(it)
                    }
                }
            }

            setIds()

            (0..infoList.lastIndex).forEach { index ->
                if (!ids.contains(infoList[index].id.toInt())) {
                    infoList[index].run {
                        // An added row starts outside edit mode with a quantity of "1".
                        val bean = OrderDetailModel.GoodsInfoBean.ListBean()
                        bean.id = id
                        bean.edit = 0
                        bean.pid = pid
                        bean.name = name
                        bean.price = price
                        bean.imgUrlSmall = imgUrlSmall
                        bean.unitName = unitName
                        bean.number = "1"
                        detailModelList.add(bean)
                    }
                }
            }

            // The total is recomputed after the rows change, so it covers both removed and added
            // rows.
            adapter?.setList(detailModelList)

            setPrice()

            // Run again so ids also holds the rows just added.
            setIds()

        })

        pay.setOnClickListener {

            // One Item per row, carrying its id and its quantity string as they stand in the
            // models.
            val list = ArrayList<Item>().apply {
                detailModelList.forEach {
                    add(Item(it.id, it.number))
                }
            }

            // The amount sent is the price text as displayed, so it is the server amount if
            // setPrice never ran, otherwise the formatted total.
            val finishInfo = api.finishOrder(queryInfo(FinishData(orderID?:"",uid,roleId,
                this.price.text.toString(), list).toJsonObject()))
                .bindToLifecycle(this@AcceptDetailActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
            val loadingDialog = LoadingDialog(this)
                .setLoadingText("请稍后...")
            finishInfo.doOnSubscribe {
                    loadingDialog.show()
                }
                .subscribe(
                    BaseSubscribe(loadingDialog, this, Any::class.java) {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                        finish()
                        LiveDataBus.send("ORDER_REFUSH" , 1)
                    },
                    BaseThrowable(loadingDialog, this, errorHandler)
                )
        }

    }

    override fun setupListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun setPrice() {
        var total = 0.0
        detailModelList.forEach {
            total += it.number.toInt() * it.price.toDouble()
        }
        // Example: quantities "2" and "1" at prices 3.5 and 1.25 give 7.0 + 1.25 = 8.25, shown as
        // "8.25"; an empty list shows "0.00". A quantity that is not an integer makes toInt() throw.
        price.text = String.format("%.2f", total)
    }

    /**
     * Replaces ids entirely; an id string that is not an integer makes toInt() throw.
     */
    fun setIds() {
        ids.clear()
        ids.addAll(detailModelList.map {
                bean -> bean.id.toInt()
        })
    }

    /**
     * 右侧切换图片
     */
    private fun setupRightIcon() {

        // Here finish is a view from the layout, not Activity.finish(); it gets the service icon,
        // and tapping it opens ContactUsActivity.
        finish.apply {
            setImageResource(R.drawable.icon_service2)
        }.doOnClick {
            ContactUsActivity.start(this)
        }

    }

    /**
     * The companion lists are cleared here so the next instance does not start with this order's
     * ids or info.
     */
    override fun onDestroy() {
        super.onDestroy()
        ids.clear()
        infoList.clear()
    }

    /**
     * Leaves edit mode, restores the edit label and the pay button, and saves the quantities typed
     * into the rows.
     */
    fun noEdit() {
        detailModelList.forEach {
            it.edit = 0
        }

        edit.text = "编辑"
        pay.visibility = View.VISIBLE

        adapter?.let {
            // The quantities typed into each row are read back into the models before setList
            // rebinds the rows. Doing it after would lose them. A row that is not laid out keeps
            // its model's quantity.
            for (j in 0..it.data.lastIndex) {
                val totalInput = it.getViewByPosition(
                    j,
                    R.id.total
                ) as? EditText ?: continue
                val number = totalInput.text.toString()
                // A quantity of "0" or an empty one is stored as "1", so an item kept in the list
                // always counts at least once.
                val quantity = if (number == "0" || number.isEmpty()) "1" else number
                // The row's count label is set to the saved quantity, so it shows the value the
                // total is computed from.
                val countView = it.getViewByPosition(j, R.id.count) as TextView
                countView.text = quantity
                detailModelList[j].number = quantity
            }
        }

        // The rows are rebound with the updated models and the total is recomputed from the saved
        // quantities.
        adapter?.setList(detailModelList)
        setPrice()
    }

}
