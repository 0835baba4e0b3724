/*
 * Runs the home screen of HomeFragment: it sets up the banner, the address label, pull-to-refresh
 * and the status-bar spacer, then watches the shared login state. When a user is present, or on
 * any refresh, it fetches the index and message data. updateView then fills the views, picks
 * labels and icons by isClient(), registers the click handlers and may offer a coupon. State is
 * shared through shareViewModel.login and shareViewModel.locationInfo. Views are always looked up
 * from the passed root with safe calls, so a null root makes every step a no-op.
 */
package com.fenrivio.greencool.fragment.holder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.github.tellebex.utils.density.DensityUtil
import com.fenrivio.greencool.R
import com.fenrivio.greencool.activity.ContactUsActivity
import com.fenrivio.greencool.activity.LoginActivity
import com.fenrivio.greencool.activity.MainActivity
import com.fenrivio.greencool.activity.NeighborCycleActivity
import com.fenrivio.greencool.activity.NewsActivity
import com.fenrivio.greencool.activity.PriceListActivity
import com.fenrivio.greencool.activity.QuestionActivity
import com.fenrivio.greencool.activity.RecyclerGuideActivity
import com.fenrivio.greencool.activity.ScheduleActivity
import com.fenrivio.greencool.activity.SwitchAddrActivity
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.bean.IndexModel
import com.fenrivio.greencool.bean.MessageModel
import com.fenrivio.greencool.bean.UserInfoBean
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.shareViewModel
import com.fenrivio.greencool.ext.district
import com.fenrivio.greencool.ext.isClient
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.ext.findView
import com.fenrivio.greencool.ext.hide
import com.fenrivio.greencool.ext.load
import com.fenrivio.greencool.ext.requireGps
import com.fenrivio.greencool.ext.setClick
import com.fenrivio.greencool.ext.setDrawableTop
import com.fenrivio.greencool.ext.setImageUrl
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.setVisiable
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.fragment.HomeFragment
import com.fenrivio.greencool.widget.BannerWrapper
import com.fenrivio.greencool.widget.RefreshView
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 角色相关逻辑
 */
open class RoleImpl : Role<HomeFragment> {

    /**
     * Views are built before the login observer is registered, so the data load triggered by a
     * logged-in user finds the banner and refresh view ready. divider3 gets hide(true) when there
     * is no user and login_container gets hide(true) when there is one, so each login change flips
     * the two views in opposite directions.
     */
    override fun initRole(host: HomeFragment, root: View?) {
        initView(host, host.arguments, root)
        //监听是否登录了
        host.observe(shareViewModel.login, Observer<UserInfoBean> {
            root?.findView<View>(R.id.divider3)?.hide(it == null)
            root?.findView<View>(R.id.login_container)?.hide(it != null)
            if (it != null) {
                // Only a non-null user triggers a load from here; the refresh listener below loads
                // without checking login.
                loadDataFromServer(host, root)
            }
        })
    }

    override fun getRoleLayoutId(): Int = R.layout.home_fragment_client

    protected fun initView(host: HomeFragment, arg: Bundle?, root: View?) {
        // Each banner item is an image URL string, loaded by Glide into banner_icon; binding does
        // nothing while the fragment has no activity.
        getBanner(root)?.apply {
            setBannerAdapter(object : BaseBannerAdapter<String>() {
                override fun bindData(holder: BaseViewHolder<String>?, data: String?, position: Int, pageSize: Int) {
                    host.activity?.let { activity ->
                        holder?.findViewById<ImageView>(R.id.banner_icon)?.let {
                            Glide.with(activity)
                                    .load(data)
                                    .into(it)
                        }
                    }
                }

                override fun getLayoutId(viewType: Int): Int = R.layout.home_banner
            })
            // The adapter and lifecycle are both set on the banner before create() is called.
            setLifecycleRegistry(host.lifecycle)
            create()
        }
        // The label falls back to the R.string.wdw text whenever district is null, both at first
        // display and on every later locationInfo change.
        root?.findView<TextView>(R.id.address)?.let { view ->
            view.text = district ?: host.getString(R.string.wdw)
            view.setOnClickListener {
                host.startActivity(Intent(host.context, SwitchAddrActivity::class.java))
            }
            host.observe(shareViewModel.locationInfo, Observer<LocationInfo> {
                view.text = it?.district ?: host.getString(R.string.wdw)
            })
        }
        //下拉刷新
        getRefresh(root)?.apply {
            autoRefresh()
            // Every pull re-runs both requests in loadDataFromServer; the indicator is closed by
            // updateView on success or by doOnError on failure.
            setOnRefreshListener { loadDataFromServer(host, root) }
        }
        // The top_bar spacer's height is set to the status bar height; requireActivity throws if
        // the fragment is not attached.
        root?.findView<View>(R.id.top_bar)?.apply {
            val params = layoutParams
            params.height = DensityUtil.getStatusBarHeight(host.requireActivity())
            layoutParams = params
        }
    }

    /**
     * Sends two independent requests built from the same getQuery() result. Because showProgress
     * is false, neither loading dialog is shown when a request starts. Both requests need the host
     * to be attached to an RxAppCompatActivity, since the cast would fail otherwise.
     */
    override fun loadDataFromServer(host: HomeFragment, root: View?) {
        val showProgress = false

        val index = api.index(host.getQuery())
        val indexActivity = host.activity as RxAppCompatActivity
        val indexDialog = LoadingDialog(indexActivity).setLoadingText("请稍后...")
        // bindToLifecycle ties the request to the activity's lifecycle; the request runs on the io
        // scheduler and its callbacks run on the main thread, where views may be touched.
        index.bindToLifecycle(indexActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (showProgress) indexDialog.show() }
                // A failure ends the pull-to-refresh indicator too, as updateView does on success.
                .doOnError { getRefresh(root)?.finishRefresh() }
                .subscribe(
                        BaseSubscribe(indexDialog, indexActivity, IndexModel::class.java) { updateView(host, root, it) },
                        BaseThrowable(indexDialog, indexActivity, errorHandler)
                )

        val message = api.getMessage(host.getQuery())
        val messageActivity = host.activity as RxAppCompatActivity
        val messageDialog = LoadingDialog(messageActivity).setLoadingText("请稍后...")
        message.bindToLifecycle(messageActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (showProgress) messageDialog.show() }
                .subscribe(
                        BaseSubscribe(messageDialog, messageActivity, MessageModel::class.java) {
                            // new_message gets hide(true) when the message is not new; a null
                            // model leaves the view as it was.
                            if (it != null) {
                                root?.findView<View>(R.id.new_message)?.hide(!it.isNew())
                            }
                        },
                        BaseThrowable(messageDialog, messageActivity, errorHandler)
                )
    }

    /**
     * Called with each index result. It closes the refresh indicator first and re-registers every
     * click handler on each update.
     */
    override fun updateView(host: HomeFragment, root: View?, model: IndexModel?) {
        //关闭刷新
        getRefresh(root)?.finishRefresh()

        setupListener(host, root)
        //更新轮播图
        getBanner(root)?.apply {
            // Each rotation entry is reduced to its imgUrl; a null model or rotation passes null
            // to updateData.
            updateData(model?.rotation?.map { it.imgUrl })
        }
        //根据角色变化
        root?.setText(R.id.zxyy, if (isClient()) R.string.zxyy else R.string.zxjd)
        root?.setText(R.id.mfsm, if (isClient()) R.string.mfsm else R.string.sphy)
        root?.setText(R.id.yhfl, if (isClient()) R.string.yhfl else R.string.ddhs)
        root?.setDrawableTop(R.id.zxyy, if (isClient()) R.drawable.home_icon_zxyy else R.drawable.home_icon_zxjd)
        root?.setDrawableTop(R.id.mfsm, if (isClient()) R.drawable.home_icon_mfsm else R.drawable.home_icon_sphy)
        root?.setDrawableTop(R.id.yhfl, if (isClient()) R.drawable.home_icon_yhfl else R.drawable.home_icon_ddhs)
        //更新公告、服务专区、offer、最新、推荐
        root?.setText(R.id.gg_content, model?.notice)
        // The capsule image is only replaced when a URL is present, so a null value keeps the
        // previous image. The fields that follow receive null directly.
        model?.capsule?.imgUrl?.let {
            root?.setImageUrl(R.id.yjyy, it)
        }
        root?.setText(R.id.last_news_title, model?.news?.title)
        root?.setText(R.id.last_news_desc, model?.news?.createdAt)
        // The indicator is visible only when isToday equals 1; a missing news entry compares as
        // null and gives false.
        root?.setVisiable(R.id.indicator_xwzx, model?.news?.isToday == 1)
        root?.setImageUrl(R.id.last_news_img, model?.news?.imgUrl)
        //常见问题
        root?.setText(R.id.quest_info, model?.problem?.getOrNull(0)?.title)
        root?.setText(R.id.quest_info_content, model?.problem?.getOrNull(0)?.content)
        root?.setImageUrl(R.id.cjwt_icon_left, model?.problem?.getOrNull(0)?.imgUrl)
        root?.setText(R.id.quest_info_1, model?.problem?.getOrNull(1)?.title)
        root?.setText(R.id.quest_info_1_content, model?.problem?.getOrNull(1)?.content)
        root?.setImageUrl(R.id.cjwt_icon_right, model?.problem?.getOrNull(1)?.imgUrl)
        // The coupon dialog opens on every update whose model carries a coupon, refreshes
        // included.
        model?.coupon?.let { showCouponDialog(host, it) }
    }

    /**
     * Handlers for fjhsz, fjhsx, ckjg, hszn and yjyy go through requireGps; the others use
     * setClick.
     */
    override fun setupListener(host: HomeFragment, root: View?) {
        //新闻资讯-more
        root?.setClick(R.id.xwzx_more) {
            host.startActivity(Intent(host.context, NewsActivity::class.java))
        }
        //常见问题-more
        root?.setClick(R.id.cjwt_more) {
            host.startActivity(Intent(host.context, QuestionActivity::class.java))
        }
        //客户服务
        root?.setClick(R.id.call_kf) {
            ContactUsActivity.start(host.context)
        }
        //附近回收站
        root?.requireGps(R.id.fjhsz) {
            val intent = Intent(host.context, NeighborCycleActivity::class.java)
            // fjhsz and fjhsx open the same activity, told apart only by the KEY1 extra: 0 here
            // and 1 below.
            intent.putExtra(Constants.KEY1, 0)
            host.startActivity(intent)
        }
        //附近回收箱
        root?.requireGps(R.id.fjhsx) {
            val intent = Intent(host.context, NeighborCycleActivity::class.java)
            intent.putExtra(Constants.KEY1, 1)
            host.startActivity(intent)
        }
        //查看价格
        root?.requireGps(R.id.ckjg) {
            host.startActivity(Intent(host.context, PriceListActivity::class.java))
        }
        //回收指南
        root?.requireGps(R.id.hszn) {
            host.startActivity(Intent(host.context, RecyclerGuideActivity::class.java))
        }
        //点击登录
        root?.setClick(R.id.login) {
            host.startActivity(Intent(host.context, LoginActivity::class.java))
        }
        //点击进行预约
        root?.requireGps(R.id.yjyy) {
            //首页跳转到对应的页面
            if (isClient()) {
                host.startActivity(Intent(host.context, ScheduleActivity::class.java))
            } else {
                host.startActivity(Intent(host.context, MainActivity::class.java))
            }
        }
        //呼吁大家回收塑料
        root?.setClick(R.id.divider) {
        }
    }

    /**
     * On confirm, the uid and coupon.id are wrapped by getJson and queryInfo and posted to
     * addCoupon. Unlike the index request, this one shows its loading dialog on subscribe.
     * onConfig loads the coupon image into the dialog's coupon view.
     */
    private fun showCouponDialog(host: HomeFragment, coupon: IndexModel.Coupon) {
        host.activity?.let {
            it.showAlertDialog(R.layout.dialog_get_coupon) {
                onConfirm {
                    val params = host.queryInfo(
                            getJson(
                                    "uid" to uid,
                                    "id" to coupon.id
                            )
                    )
                    val observable = api.addCoupon(params)
                    val couponActivity = host.activity as RxAppCompatActivity
                    val couponDialog = LoadingDialog(couponActivity).setLoadingText("请稍后...")
                    observable.bindToLifecycle(couponActivity)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { couponDialog.show() }
                            .subscribe(
                                    BaseSubscribe(couponDialog, couponActivity, Any::class.java) {
                                        // The success body is ignored (typed as Any); the tip
                                        // dialog opens only if the fragment still has an activity.
                                        host.activity?.let { activity ->
                                            activity.showAlertDialog(
                                                    R.layout.dialog_coupon_tip,
                                            )
                                        }
                                    },
                                    BaseThrowable(couponDialog, couponActivity, errorHandler)
                            )
                }

                onConfig { _, view ->
                    view.findView<ImageView>(R.id.coupon)?.load(coupon.imgUrl)
                }
            }
        }
    }

    //获取banner
    private fun getBanner(root: View?): BannerWrapper<String>? {
        // Returns null when root is null or has no top_banner view.
        return root?.findView(R.id.top_banner)
    }

    //获取下拉刷新
    private fun getRefresh(root: View?): RefreshView? {
        // Returns null when root is null or has no swipeRefresh view; callers then skip finishing
        // or starting a refresh.
        return root?.findView(R.id.swipeRefresh)
    }
}
