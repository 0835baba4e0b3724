/*
 * Shows a list of news items. The base list activity supplies the query and page flag to loadData,
 * which fetches the news list and hands the parsed NewsModel array to bindData. The binder
 * registered at construction renders each item.
 */
package com.fenrivio.greencool.activity

import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.NewsItemBinder
import com.fenrivio.greencool.base.BaseListActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.NewsModel
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.queryInfo
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class NewsActivity : BaseListActivity() {
    /**
     * Registered in init, at construction, so the adapter can render NewsModel items before any
     * page is bound.
     */
    init {
        getAdapter().addItemBinder(NewsModel::class.java , NewsItemBinder())
    }

    /**
     * json is the query passed in by the base class; isRefresh tells a first page from a later one.
     */
    override fun loadData(json: JSONObject, isRefresh: Boolean) {
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        api.newsList(queryInfo(json))
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribeForArray(dialog, this, NewsModel::class.java, {
                    // Runs on the main thread after parsing, and the caller's page flag is passed
                    // on unchanged.
                    bindData(it, isRefresh = isRefresh)
                }),
                BaseThrowable(dialog, this, errorHandler))
    }
}
