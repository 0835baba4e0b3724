/*
 * Works like BaseSubscribe for responses whose data is a JSON array. The status and businessCode
 * checks, blank-data handling and hash check follow the same order. fastjson parseArray then
 * yields a List of clazz for the callback.
 */
package com.fenrivio.greencool.base

import android.app.Activity
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.net.Cfb_256crypt
import com.fenrivio.greencool.utils.NetUtils
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.functions.Consumer

/**
 * @param clazz Class<T> Bean类的字节码
 * 对应返回值为List<Bean>类型的数据
 */
open class BaseSubscribeForArray<T : Any>(
    private val dialog: LoadingDialog,
    val activity: Activity,
    private val clazz: Class<T>?,
    val callback: ((List<T>?) -> Unit)
) : Consumer<BaseBean> {

    override fun accept(info: BaseBean?) {
        // A null info also lands here, since null != 0. A null body later skips all steps, and the
        // dialog stays open.
        if (info?.statusCode != 0) {
            Log.d("内部错误","数据请求失败")
            ApiException.throwApiException(
                bean = info,
                message = "数据请求失败"
            )
        } else {
            info.body?.let {
                if (it.businessCode == 0) {
                    // Blank data is reported as callback(null) instead of an empty list.
                    if (it.data.isNullOrBlank()) {
                        dialog.close()
                        callback(null)
                        return
                    }
                    // After the hash check passes, data is decrypted, logged, parsed by parseArray
                    // into a List of clazz and handed to callback.
                    if (NetUtils.resultHashValidation(it)) {
                        //解密
                        val result: String = Cfb_256crypt.decrypt("YOUR_SECRET_KEY", it.data)
                        Log.d("okHttp模型", result)
                        //拆包
                        val response = JSONObject.parseArray(result,clazz)
                        //返回
                        callback(response)
                        // Here the dialog closes only after callback returns, the reverse of
                        // BaseSubscribe's order.
                        dialog.close()
                    } else ApiException.throwApiException(body = it, message = "哈希验证失败")
                } else {
                    Log.d("内部错误","body.businessCode != 0")
                    ApiException.throwApiException(body = it, message = "内部错误")
                }
            }
        }
    }
}
