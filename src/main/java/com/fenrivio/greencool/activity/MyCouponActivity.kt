/*
 * Shows the user's coupons as a paged list filtered by one of three tabs. Clicking a tab stores
 * its status, calls the base class's onRefresh, then leaves only that tab checked. loadData builds
 * a query from the uid, that status and the base class's page data. It fetches coupons on an io
 * thread and passes them to bindData on the main thread. The status field is the state shared by
 * the click handlers and loadData.
 */
package com.fenrivio.greencool.activity

import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.CouponItemBinder
import com.fenrivio.greencool.base.BaseListActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.CouponModel
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getPageData
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.queryInfo
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.my_coupon_activity.*
import org.json.JSONObject

class MyCouponActivity : BaseListActivity(R.layout.my_coupon_activity) {

    /**
     * Built once from the base adapter with a coupon binder whose click action is empty;
     * getAdapter returns this same instance every time.
     */
    private val adapter: QuickBindingAdapter = super.getAdapter().apply {
        addItemBinder(CouponModel::class.java, CouponItemBinder {  }, null)
    }

    /**
     * Starts at 1, so loads use the first tab's status until a tab is clicked.
     */
    private var status: Int = 1

    override fun getAdapter(): QuickBindingAdapter {
        return adapter
    }

    override fun loadData(json: JSONObject, isRefresh: Boolean) {

        // The query carries the uid and the current status: 1 for the unuse tab, 2 for used, 3 for
        // expired, and the page the base class asks for.
        val info = getQuery(status, json)
        // One dialog is shown on subscribe and shared by the result and error handlers
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")

        api
            .getCouponList(info)
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(BaseSubscribeForArray<CouponModel>(
                dialog, this,
                CouponModel::class.java, {
                    bindData(it, isRefresh = isRefresh)
                }), BaseThrowable(dialog, this, errorHandler))

    }

    override fun getEmptyView(): Int {
        return DEFAULT_EMPTY
    }

    override fun setupListener() {
       // Each handler refreshes first because doRefresh ends by unchecking all three tabs;
       // checking the clicked tab afterwards leaves just that one checked.
       unuse.doOnClick {
           doRefresh(1)
           unuse.isChecked = true
       }
        used.doOnClick {
            doRefresh(2)
            used.isChecked = true
        }
        expired.doOnClick {
            doRefresh(3)
            expired.isChecked = true
        }

    }

    private fun doRefresh(status: Int){
        // Stored before onRefresh so later queries carry the new status.
        this.status = status
        onRefresh()
        reset()
    }

    private fun reset() {
        unuse.isChecked = false
        used.isChecked = false
        expired.isChecked = false
    }

    /**
     * getPageData returns a pair: first is sent as page, second as pageSize.
     */
    private fun getQuery(status: Int = 1, json: JSONObject): QuestInfo{
        return queryInfo(
            getJson(
                "uid" to uid,
                "status" to status,
                "page" to json.getPageData().first,
                "pageSize" to json.getPageData().second
            )
        )
    }
}
