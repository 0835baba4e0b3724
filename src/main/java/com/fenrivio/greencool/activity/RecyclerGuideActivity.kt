/*
 * Fetches guide entries and shows each one as a GuideFragment page in a ViewPager with a tab
 * indicator. initData requests the data while a loading dialog is shown. On the main thread it
 * hands the list to setupViewPager, which builds the pages and tab titles and links the indicator
 * to the pager.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.TabPagerAdapter
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.GuideModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.fragment.GuideFragment
import com.fenrivio.greencool.widget.MyNavigatorAdapter
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.guide_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RecyclerGuideActivity: BaseActivity(R.layout.guide_activity) {

    private fun setupViewPager(mData:List<GuideModel>) {
        val fragments = mData.map { GuideFragment.newInstance(it) }

        viewpager.adapter = TabPagerAdapter(supportFragmentManager, fragments)

        // This keeps every page alive. With 3 fragments the limit is 2, so all other pages stay in
        // range from any position. An empty list gives a value below 1, which ViewPager replaces
        // with its default.
        viewpager.setOffscreenPageLimit(fragments.size - 1)

        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode makes the tabs share the indicator's width instead of scrolling.
            isAdjustMode = true
            // A null name becomes an empty title, so titles stay matched to fragments by index.
            adapter = MyNavigatorAdapter(viewpager, fragments, mData.map { it.name ?: "" })
        }


        indicator.navigator = commonNavigator


        // Forwards the pager's scroll and selection events so the tab highlight follows swipes.
        ViewPagerHelper.bind(indicator, viewpager)

    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerGuide = api.getRecyclerGuide(getQuery())
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // 订阅时显示加载框,结果交给数组解析与错误处理
        recyclerGuide.bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribeForArray(dialog, this, GuideModel::class.java) { list: List<GuideModel>? ->
                    setupViewPager(list ?: emptyList())
                },
                BaseThrowable(dialog, this, errorHandler)
            )
    }

}
