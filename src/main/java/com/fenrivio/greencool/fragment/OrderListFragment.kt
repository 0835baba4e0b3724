/*
 * Shows one tab of orders, loaded page by page from api.getOrderList, for the tab id that
 * newInstance stores in the arguments. onLazyLoad runs the base setup and then initView, which
 * attaches the single adapter, the empty view and two LiveDataBus observers. loadData sends the
 * paged request with a loading dialog and binds the returned OrderModel rows. Taps on child views
 * delete an order or take it. A tap on a row opens a detail activity chosen by roleId and order
 * status. All paths share the adapter built in init and the orderDetail request object.
 */
package com.fenrivio.greencool.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.finance.util.bus.LiveDataBus
import com.fenrivio.greencool.R
import com.fenrivio.greencool.activity.AcceptDetailActivity
import com.fenrivio.greencool.activity.ChargeActivity
import com.fenrivio.greencool.activity.CollectorCancelDetailActivity
import com.fenrivio.greencool.activity.FailureMyCancelDetailActivity
import com.fenrivio.greencool.activity.FailureTimeOutDetailActivity
import com.fenrivio.greencool.activity.FailureUserCancelDetailActivity
import com.fenrivio.greencool.activity.FinishDetailActivity
import com.fenrivio.greencool.activity.FlowCancelDetailActivity
import com.fenrivio.greencool.activity.RobDetailActivity
import com.fenrivio.greencool.activity.ScheduleActivity
import com.fenrivio.greencool.activity.UserAcceptDetailActivity
import com.fenrivio.greencool.activity.UserFailureTimeOutDetailActivity
import com.fenrivio.greencool.activity.UserFinishDetailActivity
import com.fenrivio.greencool.activity.WaitDetailActivity
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.OrderListItemBinder
import com.fenrivio.greencool.base.BaseLazyListFragment
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.OrderDetail
import com.fenrivio.greencool.bean.OrderDetailReq
import com.fenrivio.greencool.bean.OrderModel
import com.fenrivio.greencool.bean.OrderTitleModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.balanceIsEnough
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getPageData
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.setClick
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.showDialog
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.utils.UserInfoUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * 订单列表页面
 */
class OrderListFragment : BaseLazyListFragment() {
    companion object {
        /**
         * Only model.id is kept, under Constants.KEY1. loadData reads it back and sends no request
         * when it is absent.
         */
        fun newInstance(model: OrderTitleModel): OrderListFragment {
            val bundle = Bundle()
            bundle.putString(Constants.KEY1, model.id)
            val fragment = OrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One request object is reused and overwritten on every loadData call, so each page request
     * carries the current id, uid, roleId and paging values.
     */
    private val orderDetail = OrderDetailReq()

    private fun initView() {
        // requireView throws if the view does not exist yet. Here initView is only reached from
        // onLazyLoad.
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = context?.vLinearManager()
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.setEmptyView(getEmpty())
        // Any "ORDER_REFUSH" event reloads the list through onRefresh, and its Int payload is
        // ignored. Both observers use this fragment as lifecycle owner.
        LiveDataBus.observe(this, "ORDER_REFUSH", Observer<Int> {
            onRefresh()
        })
        LiveDataBus.observe(this, "LOGIN_OUT", Observer<Int> {
            // On "LOGIN_OUT" the rows are cleared by passing null to setList.
            adapter.setList(null)
        })
    }

    /**
     * Assigned exactly once, in the init block below, from the base adapter.
     */
    private val adapter: QuickBindingAdapter

    /**
     * Returns the field, so base-class code and this fragment work on the same adapter, the one
     * with the OrderModel binder registered.
     */
    override fun getAdapter(): QuickBindingAdapter {
        return adapter
    }

    init {
        // Registers OrderListItemBinder so OrderModel rows are rendered. Without it the fetched
        // items would have no binder.
        adapter = super.getAdapter().apply {
            addItemBinder(OrderModel::class.java, OrderListItemBinder())
        }
    }

    /**
     * Handles taps on child views. Their ids are registered by addChildClickIds after each
     * successful load.
     */
    override fun childClickView(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_delete -> {
                activity?.let {
                    // The delete request is sent only from the confirm action of this dialog.
                    it.showDialog("删除订单", "订单删除后不可找回") {
                        // Sends the row's orderId (empty string when null) with uid and roleId,
                        // all wrapped by queryInfo.
                        val observable = api.deletedOrder(
                            queryInfo(
                                OrderDetail(
                                    (adapter.getItem(position) as OrderModel).orderId.orEmpty(),
                                    uid,
                                    roleId
                                ).toJsonObject()
                            )
                        )
                        // Requires the host activity to be an RxAppCompatActivity; the cast throws
                        // otherwise. The same activity owns the loading dialog and the lifecycle
                        // binding.
                        val life = activity as RxAppCompatActivity
                        val dialog = LoadingDialog(life).setLoadingText("请稍后...")
                        // The request runs on the io scheduler and the result is delivered on the
                        // main thread. The dialog appears at subscribe time, and bindToLifecycle
                        // ties the subscription to the activity's lifecycle.
                        observable.bindToLifecycle(life)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { dialog.show() }
                            .subscribe(BaseSubscribe(dialog, life, Any::class.java) {
                                // Uses the position captured when the tap happened.
                                adapter.removeAt(position)
                                Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                            }, BaseThrowable(dialog, life, errorHandler))
                    }
                }
            }
            R.id.status -> {
                val item = adapter.getItem(position)
                if (item is OrderModel) {
                    // Role "1" returns here, so tapping the status view does nothing for that
                    // role.
                    if (UserInfoUtils.instance.getRoleId() == "1") return
                    // Only status 1 leads to an action. Any other status falls into the empty else
                    // branch.
                    when (item.status) {
                        1 -> {
                            // When balanceIsEnough is false, no request is sent. A non-cancelable
                            // dialog_koufei dialog appears instead, and its confirm opens
                            // ChargeActivity.
                            if (balanceIsEnough) {
                                val observable = api.orderTaking(
                                    queryInfo(
                                        getJson(
                                            "uid" to uid,
                                            "orderId" to item.orderId,
                                            "roleId" to UserInfoUtils.instance.getRoleId()
                                        )
                                    )
                                )
                                val life = activity as RxAppCompatActivity
                                val dialog = LoadingDialog(life).setLoadingText("请稍后...")
                                observable.bindToLifecycle(life)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { dialog.show() }
                                    .subscribe(BaseSubscribe(dialog, life, Any::class.java) {
                                        // After taking the order, the row is removed from this
                                        // list and "ORDER_TAG" is sent with 1.
                                        adapter.removeAt(position)
                                        LiveDataBus.send("ORDER_TAG", 1)
                                    }, BaseThrowable(dialog, life, errorHandler))
                            } else {
                                context?.showAlertDialog(R.layout.dialog_koufei, cancelable = false) {
                                    onConfirm {
                                        startActivity(Intent(this@OrderListFragment.context, ChargeActivity::class.java))
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }

    }

    /**
     * If the arguments or the KEY1 id are missing, no request is sent. The row click listener
     * below is still installed either way.
     */
    override fun loadData(json: JSONObject, isRefresh: Boolean) {
        arguments?.run {
            getString(Constants.KEY1)?.run {
                orderDetail.id = this
                orderDetail.uid = uid
                orderDetail.roleId = roleId
                // getPageData yields a pair with page first and pageSize second. It is called
                // separately for each field.
                orderDetail.page = json.getPageData().first
                orderDetail.pageSize = json.getPageData().second
                val observable = api.getOrderList(
                    this@OrderListFragment.queryInfo(
                        orderDetail.toJsonObject()
                    )
                )
                val life = activity as RxAppCompatActivity
                val dialog = LoadingDialog(life).setLoadingText("请稍后...")
                observable.bindToLifecycle(life)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { dialog.show() }
                    .subscribe(BaseSubscribeForArray(dialog, life, OrderModel::class.java) {
                        // Passes isRefresh through to bindData together with this fragment's
                        // adapter.
                        bindData(it, adapter = adapter, isRefresh = isRefresh)
                        // Registers the status and delete views as child-click targets, which is
                        // what routes taps into childClickView.
                        addChildClickIds(R.id.status, R.id.tv_delete)
                    }, BaseThrowable(dialog, life, errorHandler))
            }
        }


        // Installed again on every loadData call. The cast assumes every row is an OrderModel.
        adapter.setOnItemClickListener { adapter, view, position ->
            val order = adapter.getItem(position) as OrderModel
            // Role "2" opens the collector-side screens; every other role opens the user-side set.
            // For example, status 8 opens FailureTimeOutDetailActivity for role "2" and
            // UserFailureTimeOutDetailActivity otherwise. Status 3, or any status not listed,
            // opens nothing.
            if (roleId == "2") {
                when (order.status) {
                    //待接单
                    1 -> AnkoInternals.internalStartActivity(requireActivity(), RobDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已接单
                    2 -> AnkoInternals.internalStartActivity(requireActivity(), AcceptDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已完成
                    4 -> AnkoInternals.internalStartActivity(requireActivity(), FinishDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //用户取消
                    5 -> AnkoInternals.internalStartActivity(requireActivity(), FailureUserCancelDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已超时
                    8 -> AnkoInternals.internalStartActivity(requireActivity(), FailureTimeOutDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    // Status 7 opens FlowCancelDetailActivity for both role groups. Each screen
                    // receives the order id under "ORDER_ID".
                    7 -> AnkoInternals.internalStartActivity(requireActivity(), FlowCancelDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //回收员取消
                    6 -> AnkoInternals.internalStartActivity(requireActivity(), CollectorCancelDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                }
            } else {
                // This branch has no case for status 6, so for these roles a status-6 row opens no
                // screen.
                when (order.status) {
                    //待接单
                    1 -> AnkoInternals.internalStartActivity(requireActivity(), WaitDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已接单
                    2 -> AnkoInternals.internalStartActivity(requireActivity(), UserAcceptDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已完成
                    4 -> AnkoInternals.internalStartActivity(requireActivity(), UserFinishDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //用户取消
                    5 -> AnkoInternals.internalStartActivity(requireActivity(), FailureMyCancelDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    //已超时
                    8 -> AnkoInternals.internalStartActivity(requireActivity(), UserFailureTimeOutDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                    7 -> AnkoInternals.internalStartActivity(requireActivity(), FlowCancelDetailActivity::class.java, arrayOf("ORDER_ID" to order.orderId))
                }
            }
        }

    }

    /**
     * super.onLazyLoad runs before initView, so the list, empty view and bus observers are set up
     * at lazy-load time.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        initView()
    }

    /**
     * Inflated with no parent. A tap on llyy opens ScheduleActivity only through
     * shareViewModel.doWhenLogin.
     */
    private fun getEmpty(): View = layoutInflater.inflate(R.layout.empty_order_list, null).also {
        it.setClick(R.id.llyy) {
            shareViewModel.doWhenLogin {
                startActivity(Intent(context, ScheduleActivity::class.java))
            }
        }
    }

    /**
     * Overrides the base class's delay value with 1000.
     */
    override fun getDelay() = 1000
}
