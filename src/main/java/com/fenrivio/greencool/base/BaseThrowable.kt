/*
 * Handles a failed request for the helpers in NetConfig. It turns any Throwable into an
 * ApiException, shows matching text on the shared loading dialog, moves the dialog into its failed
 * state, and only then calls errorCallback.
 */
package com.fenrivio.greencool.base

import android.app.Activity
import android.util.Log

import com.github.tellebex.utils.ext.ifEmpty
import com.google.gson.JsonParseException
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import io.reactivex.functions.Consumer

import java.net.SocketException
import java.util.concurrent.TimeoutException

import org.json.JSONException

class BaseThrowable(
  private val loadingDialog: LoadingDialog,
  val activity: Activity,
  val errorCallback: ((ApiException) -> Unit)
) : Consumer<Throwable> {

  override fun accept(e: Throwable?) {
    // When e is null, e?.message.toString() logs the text "null" and does not throw.
    Log.d("请求报错",e?.message.toString())
    // Every failure reaches errorCallback as an ApiException. One passed in keeps its own code;
    // socket, timeout and JSON errors (org.json, Gson or fastjson) become 400, 401 and 402;
    // anything else becomes 404.
    val error: ApiException = when (e) {
      is ApiException -> {
        loadingDialog.setFailedText(ifEmpty(e.message, "数据请求失败"))
        e
      }
      is SocketException -> {
        loadingDialog.setFailedText("网络错误")
        ApiException("网络错误",400)
      }
      is TimeoutException -> {
        loadingDialog.setFailedText("连接超时")
        ApiException("连接超时",401)
      }
      is JSONException, is JsonParseException, is com.alibaba.fastjson.JSONException -> {
        loadingDialog.setFailedText("Json转换失败")
        ApiException("Json转换失败",402)
      }else -> {
        loadingDialog.setFailedText("未知错误")
        // A null e matches none of the is-branches, so it lands here and gets the fallback
        // message.
        ApiException(ifEmpty(e?.message, "未知错误"),404)
      }
    }
    // These dialog calls come after the when, so the failure text chosen above is the text the
    // dialog shows.
    loadingDialog.closeFailedAnim()
    loadingDialog.loadFailed()
    errorCallback(error)
  }
}
