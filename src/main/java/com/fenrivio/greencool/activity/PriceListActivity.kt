/*
 * Shows price entries fetched from the server in a vertical list, topped by a header whose info
 * button opens a bubble dialog. initView attaches the shared adapter to the RecyclerView. initData
 * requests the price configuration for the id given by recyclerId, running the call on an IO
 * thread while a loading dialog is shown. Parsed PriceModel items arrive on the main thread and
 * replace the adapter's list, and errors go to BaseThrowable.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.PriceItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.PriceModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getStringValue
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.setClick
import com.fenrivio.greencool.ext.showBubbleDialog
import com.fenrivio.greencool.ext.vLinearManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.price_list_activity.*

class PriceListActivity : BaseActivity(R.layout.price_list_activity) {

    // Held as a field so that initData can push results into the same adapter that initView
    // attached to the list.
    private val adapter: QuickBindingAdapter = QuickBindingAdapter(null, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If the layout has no price_recycler, no binder, header or layout manager is set up, but
        // initData still stores results in the adapter.
        price_recycler?.let { view ->
            view.layoutManager = vLinearManager()
            adapter.addItemBinder(PriceModel::class.java, PriceItemBinder(), null)
            adapter.addHeader(this, R.layout.header_price_list){header->
                header.setClick(R.id.show_info){
                    showBubbleDialog(R.layout.bubble_price,it)
                }
            }
            view.adapter = adapter
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val json = getJson("id" to recyclerId)
        val priceConf = api.getPriceConf(queryInfo(json))
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // 订阅时显示加载框,结果交给数组解析与错误处理
        priceConf.bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribeForArray(dialog, this, PriceModel::class.java) { list: List<PriceModel>? ->
                    adapter.setList(list)
                },
                BaseThrowable(dialog, this, errorHandler)
            )
    }

    // This is a getter, so the value is read again on each access rather than cached.
    private val recyclerId get() = getStringValue(Constants.KEY1)

}
