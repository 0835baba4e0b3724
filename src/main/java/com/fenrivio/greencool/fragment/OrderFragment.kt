/*
 * Loads the order tab titles for the current role and user, then builds one OrderListFragment page
 * per title in a view pager with a matching tab strip. onLazyLoad waits 400 ms, runs the request
 * with a loading dialog shown while it is subscribed, and hands the titles to setupViewPager.
 * setupViewPager stores the built pages in fragments. The "ORDER_TAG" bus observer reads fragments
 * to switch to a tab and refresh that page's list.
 */
package com.fenrivio.greencool.fragment

import androidx.lifecycle.Observer
import com.finance.util.bus.LiveDataBus
import com.github.tellebex.utils.thread.postDelay
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.TabPagerAdapter
import com.fenrivio.greencool.base.BaseLazyFragment
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.OrderTitleModel
import com.fenrivio.greencool.bean.OrderTitleReq
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.roleId
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.fenrivio.greencool.widget.MyNavigatorAdapter
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.order_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class OrderFragment : BaseLazyFragment() {

    /**
     * Null until setupViewPager runs, and replaced on each run; only the bus observer reads it.
     */
    private var fragments: List<OrderListFragment>? = null

    override fun contentView() = R.layout.order_fragment

    override fun onLazyLoad() {
        // The request is built and subscribed only inside this delayed block, 400 ms after the
        // lazy load starts.
        postDelay(400) {
            val orderTitles = api.getOrderTitles(
                queryInfo(
                        OrderTitleReq(
                            roleId, uid
                        ).toJsonObject()
                )
            )
            // The host activity must be an RxAppCompatActivity; it provides the lifecycle the
            // request is bound to and the context for the dialog and both handlers.
            val life = activity as RxAppCompatActivity
            // one loading dialog shared by the subscribe, success and error handlers
            val dialog = LoadingDialog(life).setLoadingText("请稍后...")
            // The request runs on the IO scheduler and results arrive on the main thread, where
            // setupViewPager touches the views.
            orderTitles
                .bindToLifecycle(life)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The dialog opens at subscription, before any network result.
                    dialog.show()
                }
                .subscribe(
                    BaseSubscribeForArray(
                        dialog,
                        life,
                        OrderTitleModel::class.java,
                        {
                            // A null result becomes an empty list, so setupViewPager builds zero
                            // pages rather than failing.
                            setupViewPager(it ?: emptyList())
                        }),
                    BaseThrowable(
                        dialog,
                        life,
                        errorHandler
                    )
                )

        }

        // Registered on every lazy load apart from the delayed request, so a message can arrive
        // while fragments is still null.
        LiveDataBus.observe(this, "ORDER_TAG", object : Observer<Int> {
            override fun onChanged(t: Int) {
                // The value is a tab index. It selects that page and refreshes its list, so it
                // must be below the number of loaded titles; before they load, there is no list.
                viewpager.currentItem = t
                fragments?.get(t)?.onRefresh()
            }
        })
    }

    /**
     * Pages are created in title order, so page i always belongs to title i.
     */
    private fun setupViewPager(list: List<OrderTitleModel>) {

        val fragmentList = mutableListOf<OrderListFragment>()
        list.forEach { fragmentList.add(OrderListFragment.newInstance(it)) }



        viewpager.adapter = TabPagerAdapter(childFragmentManager, fragmentList)
        // Keeps every other page alive, so no loaded list is torn down when switching tabs; for
        // example, 4 titles give a limit of 3. With 0 or 1 titles the value is below 1, and
        // ViewPager then uses its default of 1.
        viewpager.offscreenPageLimit = fragmentList.size - 1

        // Assigned after the adapter is set, so a refresh through the bus only reaches pages the
        // pager already holds.
        fragments = fragmentList

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        // Names are mapped from the same list as the pages, so tab i labels page i; a null name
        // shows as an empty tab.
        commonNavigator.adapter = MyNavigatorAdapter(
            viewpager,
            fragmentList,
            list.map { it.name ?: "" })
        indicator.navigator = commonNavigator

        // Links page scrolling and selection to the indicator so the highlighted tab follows the
        // visible page.
        ViewPagerHelper.bind(indicator, viewpager)
    }


    companion object {
        fun newInstance(): OrderFragment = OrderFragment()
    }
}
