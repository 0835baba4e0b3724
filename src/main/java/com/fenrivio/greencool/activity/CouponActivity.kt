/*
 * Lists the user's coupons through the shared list base class and returns the tapped coupon to the
 * caller as an OK result. loadData adds the user id and a fixed status to the paging JSON supplied
 * by the base class, requests the list, and hands the results to bindData together with the
 * refresh flag.
 */
package com.fenrivio.greencool.activity

import android.content.Intent
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.CouponItemBinder
import com.fenrivio.greencool.base.BaseListActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.CouponModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.finishOk
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.uid
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class CouponActivity : BaseListActivity(R.layout.common_list_activity) {
    
    override fun loadData(json: JSONObject, isRefresh: Boolean) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The incoming JSON object is modified in place, so uid and status "1" also end up on the
        // object the caller passed in.
        api.getCouponList(queryInfo(json.apply {
            put("uid", uid)
            put("status", "1")
        }))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dialog.show()
            }
            .subscribe(
                BaseSubscribeForArray(
                    dialog,
                    this@CouponActivity,
                    CouponModel::class.java
                ) { list: List<CouponModel>? ->
                    this@CouponActivity.bindData(list, isRefresh = isRefresh)
                }, BaseThrowable(
                    dialog,
                    this@CouponActivity,
                    errorHandler
                )
            )
    }
    
    /**
     * Built once in init and returned by the getAdapter override below.
     */
    private val adapter: QuickBindingAdapter
    
    init {
        // super.getAdapter() is called explicitly because the override in this class returns this
        // very field, which is not yet assigned at this point.
        adapter = super.getAdapter().apply {
            addItemBinder(CouponModel::class.java, CouponItemBinder { coupon: CouponModel ->
                finishOk(Intent().apply {
                    putExtra(Constants.KEY1, coupon)
                })
            })
        }
    }
    
    override fun getAdapter(): QuickBindingAdapter {
        return adapter
    }
    
    override fun getEmptyView(): Int {
        return DEFAULT_EMPTY
    }
}
