/*
 * Builds request bodies and runs Rx network calls whose results go to screen code. getJson and
 * toJsonObject produce a JSONObject, and the getQuery/queryInfo overloads pass it, or null, with a
 * Context to NetUtils.configData to get a QuestInfo. The request and requestArray overloads take
 * an Observable<BaseBean>, tie it to an RxAppCompatActivity's lifecycle, do the work on the io
 * scheduler and deliver on the main thread. On subscribe they may show a loading dialog, and they
 * hand that same dialog, plus T's class, to the success and error subscribers. Errors go to
 * errorCallback, or to errorHandler when none is given.
 */
package com.fenrivio.greencool.ext

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel

import com.google.gson.Gson
import com.fenrivio.greencool.base.ApiException
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.bean.QuestInfo
import com.fenrivio.greencool.net.ApiManager
import com.fenrivio.greencool.net.NetConfig
import com.fenrivio.greencool.utils.NetUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * 对外提供的api访问对象
 */
val api: ApiManager = NetConfig.config.createApi()

/**
 * 全局异常捕捉处理函数
 */
val errorHandler: (ApiException) -> Unit = {
    it.printStackTrace()
}

/**
 * 获得一个默认json对象
 */
val defaultJson
    get() = JSONObject()

/**
 * 构建一个json请求对象
 */
fun getJson(vararg param: Pair<String, Any?>): JSONObject {
    // defaultJson builds a fresh JSONObject on every read, so each call starts empty and never
    // shares keys with another request.
    val json = defaultJson
    // A repeated key keeps its last value, so getJson("a" to 1, "a" to 2) gives {"a":2}. For
    // Android's org.json, a null value removes the key instead of storing null.
    param.forEach { json.put(it.first, it.second) }
    return json
}

/**
 * 获取QuestInfo对象
 */
fun Context.getQuery(): QuestInfo {
        // Null means no extra parameters, only what configData adds from the Context.
        return NetUtils.configData(null, this)
    }

fun Context.queryInfo(json: JSONObject): QuestInfo {
    return NetUtils.configData(json, this)
}

fun AndroidViewModel.queryInfo(json: JSONObject): QuestInfo {
    // Uses the application context, so it works without any activity.
    return NetUtils.configData(json, getApplication())
}

fun Fragment.getQuery(): QuestInfo {
        // requireContext throws IllegalStateException if the fragment is not attached.
        return NetUtils.configData(null, requireContext())
    }

fun Fragment.queryInfo(json: JSONObject): QuestInfo {
    return NetUtils.configData(json, requireContext())
}



/**
 * 对来自实体的数据进行转换得到json对象
 */
fun Any.toJsonObject(): JSONObject {
    // Gson output is parsed again by org.json, so the receiver must serialize to a JSON object. A
    // String or a list makes JSONObject throw JSONException.
    return JSONObject(Gson().toJson(this))
}

/**
 * 获取分页数据信息
 */
fun JSONObject.getPageData(): Pair<Int, Int> {
        // optInt also accepts numeric strings, so {"page":"3"} gives (3, 10), and missing keys
        // give (1, 10).
        val page = optInt("page", 1)
        val size = optInt("pageSize", 10)
        return Pair(page, size)
    }

/**
 * 获取列表数据请求
 */
inline fun <reified T : Any> Observable<BaseBean>.requestArray(
    life: Fragment,
    isShowDialog: Boolean = true,
    noinline errorCallback: ((ApiException) -> Unit)? = null,
    noinline callback: (List<T>?) -> Unit
) {
    // Throws if the fragment is detached or its host is not an RxAppCompatActivity. The call is
    // bound to the activity, not the fragment, so it can outlive the fragment's view.
    val activity = life.activity as RxAppCompatActivity
    // The dialog is built even when isShowDialog is false, because both subscribers take it.
    val dialog = LoadingDialog(activity).setLoadingText("请稍后...")
    // doOnSubscribe sits after subscribeOn, so dialog.show runs on the thread that calls
    // subscribe, not on io.
    this.bindToLifecycle(activity)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { if (isShowDialog) dialog.show() }
        .subscribe(
            BaseSubscribeForArray(dialog, activity, T::class.java, callback),
            BaseThrowable(dialog, activity, errorCallback ?: errorHandler)
        )

}


/**
 * 获取单个实体请求
 */
inline fun <reified T : Any> Observable<BaseBean>.request(
    life: Fragment,
    isShowDialog: Boolean = true,
    noinline errorCallback: ((ApiException) -> Unit)? = null,
    noinline callback: (T?) -> Unit
) {
    val activity = life.activity as RxAppCompatActivity
    val dialog = LoadingDialog(activity).setLoadingText("请稍后...")
    this.bindToLifecycle(activity)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { if (isShowDialog) dialog.show() }
        .subscribe(
            BaseSubscribe(dialog, activity, T::class.java, callback),
            BaseThrowable(dialog, activity, errorCallback ?: errorHandler)
        )

}

/**
 * 获取列表数据请求
 */
inline fun <reified T : Any> Observable<BaseBean>.requestArray(
    life: RxAppCompatActivity,
    isShowDialog: Boolean = true,
    noinline errorCallback: ((ApiException) -> Unit)? = null,
    noinline callback: (List<T>?) -> Unit
) {
    // Same pipeline as the Fragment overloads, with the activity given directly, so no cast is
    // needed.
    val dialog = LoadingDialog(life).setLoadingText("请稍后...")
    this.bindToLifecycle(life)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { if (isShowDialog) dialog.show() }
        .subscribe(
            BaseSubscribeForArray(dialog, life, T::class.java, callback),
            BaseThrowable(dialog, life, errorCallback ?: errorHandler)
        )

}

/**
 * 获取单个实体请求
 */
inline fun <reified T : Any> Observable<BaseBean>.request(
    life: RxAppCompatActivity,
    isShowDialog: Boolean = true,
    noinline errorCallback: ((ApiException) -> Unit)? = null,
    noinline callback: (T?) -> Unit
) {
    val dialog = LoadingDialog(life).setLoadingText("请稍后...")
    this.bindToLifecycle(life)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { if (isShowDialog) dialog.show() }
        .subscribe(
            BaseSubscribe(dialog, life, T::class.java, callback),
            BaseThrowable(dialog, life, errorCallback ?: errorHandler)
        )

}
