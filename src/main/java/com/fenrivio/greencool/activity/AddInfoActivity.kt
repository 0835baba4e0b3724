/*
 * Loads categories for the code passed in the intent and shows them in two parts: a selectable
 * list on the left and a pager on the right with one RightFragment per category. The two are kept
 * in step by index. Items whose ids are in AcceptDetailActivity.ids are marked selected and
 * gathered into AcceptDetailActivity.infoList. The finish button posts 1 on LiveDataBus under TAG
 * and then closes the screen.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.finance.util.bus.LiveDataBus
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.RightPageAdapter
import com.fenrivio.greencool.adapter.itembinder.LeftInfoBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.AddInfoModel
import com.fenrivio.greencool.ext.RequestDoOnSubscribe
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getJson
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.fragment.RightFragment
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_info.*

class AddInfoActivity : BaseActivity(R.layout.activity_add_info) {
    private var adapter: QuickBindingAdapter? = null
    // Pager pages, in the same order as the left list's categories.
    private val fragmentList = ArrayList<Fragment>()

    companion object {
        // TAG is the LiveDataBus key sent on finish, and CODE is the intent extra key for the
        // category code.
        const val TAG="ADD_TAG"
        const val CODE="CODE_INFO"
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The list is cleared before the response refills it, so items from an earlier visit are
        // not added twice.
        AcceptDetailActivity.infoList.clear()
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The loading dialog shows on subscribe, the call runs on the IO thread, and results
        // arrive on the main thread; the request is tied to this activity's lifecycle.
        api.getCategory(queryInfo(getJson(Pair("code", intent.getStringExtra(CODE)))))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(RequestDoOnSubscribe(true,dialog))
            .subscribe(
                BaseSubscribe(dialog,this, AddInfoModel::class.java){
                    left.layoutManager=vLinearManager()
                    adapter= QuickBindingAdapter().apply {
                        addItemBinder(AddInfoModel.CategoryBean::class.java, LeftInfoBinder())
                        // The first category is preselected, so the left highlight matches pager
                        // page 0.
                        it?.category?.firstOrNull()?.isSelect = true
                        setList(it?.category)
                    }
                    left.adapter = adapter

                    // A click selects only the clicked category and moves the pager to the same
                    // index; for example, position 2 shows the third fragment.
                    adapter?.setOnItemClickListener { adapter, view, position ->
                        adapter.data.forEachIndexed { index, item ->
                            if(index == position) (item as AddInfoModel.CategoryBean).isSelect = true
                            else (item as AddInfoModel.CategoryBean).isSelect = false
                        }
                        adapter.notifyDataSetChanged()
                        right.currentItem = position
                    }

                    it?.category?.forEach {category->
                        category.list.forEach {
                            it.isSelect=AcceptDetailActivity.ids.contains(it.id.toInt())
                            if(it.isSelect)   AcceptDetailActivity.infoList.add(it)
                        }
                        // Each category gets one fragment, added in list order, so the index links
                        // the list to its page.
                        fragmentList.add(RightFragment(category.list))
                    }
                    right.adapter = RightPageAdapter(supportFragmentManager, fragmentList)
                    // The limit equals the category count, so every page stays loaded; it is 0
                    // when the response has no categories.
                    right.offscreenPageLimit = it?.category?.size?:0
                },
                BaseThrowable(dialog,this,errorHandler)
            )

        finish.setOnClickListener {
            // The event is sent before finish() so that listeners can react to the closed
            // selection.
            LiveDataBus.send(TAG,1)
            finish()
        }
    }
}
