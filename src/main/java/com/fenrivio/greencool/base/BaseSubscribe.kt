/*
 * Handles one BaseBean response as an RxJava Consumer. A nonzero status or businessCode goes to
 * ApiException.throwApiException, and blank data yields callback(null). Otherwise the hash is
 * checked, the data is decrypted with Cfb_256crypt and parsed by gson into clazz, and then the
 * loading dialog closes and the callback gets the result.
 */
package com.fenrivio.greencool.base

import android.app.Activity
import android.util.Log
import com.fenrivio.greencool.bean.BaseBean
import com.fenrivio.greencool.net.Cfb_256crypt
import com.fenrivio.greencool.utils.NetUtils
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.functions.Consumer

/**
 * 校验、解密接口返回的data，解析后通过callback返回
 * @param clazz Class<T>  data对应的Bean的字节码
 */
open class BaseSubscribe<T> (
    private val dialog: LoadingDialog,
    val activity: Activity,
    private val clazz: Class<T>?,
    val callback: ((T?) -> Unit)
): Consumer<BaseBean> {
    override fun accept(info: BaseBean?) {
        // A null info also takes this branch, since null != 0; after it info is non-null. A null
        // body skips everything, leaving the dialog open and the callback uncalled.
        if (info?.statusCode != 0) {
            ApiException.throwApiException(
                bean = info,
                message = "数据请求失败"
            )
        } else {
            info.body?.let {
                if (it.businessCode == 0) {
                    // Empty or whitespace-only data counts as success with no payload, so hashing
                    // and decryption are skipped.
                    if (it.data.isNullOrBlank()){
                        dialog.close()
                        callback(null)
                        return
                    }
                    // The decrypted text is logged before parsing, so it shows even when gson
                    // fails on it.
                    if (NetUtils.resultHashValidation(it)) {
                        //解密
                        val result: String = Cfb_256crypt.decrypt("YOUR_SECRET_KEY", it.data)
                        Log.d("okHttp模型", result)
                        //拆包
                        val response = gson.fromJson(result, clazz)
                        dialog.close()
                        callback(response)
                    } else ApiException.throwApiException(body = it, message = "哈希验证失败")
                } else {
                    Log.d("内部错误","body.businessCode != 0")
                    ApiException.throwApiException(body = it, message = "内部错误")
                }
            }
        }
    }
}
