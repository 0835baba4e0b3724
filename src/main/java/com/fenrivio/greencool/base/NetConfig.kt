/*
 * Extension functions that subscribe a BaseBean request on the io scheduler and deliver results on
 * the main thread. The subscription is tied to the activity's lifecycle. Each call builds one
 * LoadingDialog and hands it to both the success consumer and BaseThrowable, so whichever side
 * runs can finish it. requestAty returns a single object of clazz; requestAtyForArray returns a
 * list.
 */
package com.fenrivio.greencool.base

import com.google.gson.Gson
import com.fenrivio.greencool.bean.BaseBean
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A single Gson is created on first access and shared; Kotlin's default lazy is synchronized.
 */
val gson:Gson by lazy {
  Gson()
}

fun <T : Any> Observable<BaseBean>.requestAty(
  activity: RxAppCompatActivity,
  clazz: Class<T>,
  callback: (t: T?) -> Unit,
  errorCallback: (e: ApiException) -> Unit,
  isShowDialog: Boolean = true
) {
  val loadingDialog = LoadingDialog(activity).setLoadingText("加载中...")
  // The dialog is built even when it is not shown, because both consumers take it as a parameter.
  if (isShowDialog) loadingDialog.show()
  this.bindToLifecycle(activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribe(BaseSubscribe(loadingDialog, activity, clazz, callback), BaseThrowable(loadingDialog, activity, errorCallback))
}

fun <T : Any> Observable<BaseBean>.requestAtyForArray(
  activity: RxAppCompatActivity,
  clazz: Class<T>,
  callback: (t: List<T>?) -> Unit,
  errorCallback: (e: ApiException) -> Unit,
  isShowDialog: Boolean = true
) {
  val loadingDialog = LoadingDialog(activity).setLoadingText("加载中...")
  if (isShowDialog) loadingDialog.show()
  this.bindToLifecycle(activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    .subscribe(BaseSubscribeForArray(loadingDialog, activity, clazz, callback), BaseThrowable(loadingDialog, activity, errorCallback))
}
