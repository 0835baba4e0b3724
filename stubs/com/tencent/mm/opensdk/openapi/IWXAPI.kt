// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI, a billing service that can't be had
// here (there is no WeChat app to pay in). sendReq answers as WeChat does, by starting the app's own
// <package>.wxapi.WXPayEntryActivity, and the answer is unpaid (WXAPIFactory.nextErrCode, ERR_COMM unless a
// test has set it); handleIntent hands that answer to the activity.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class IWXAPI internal constructor(private val context: Context) {

    /** Nothing to register with: there is no WeChat app. */
    fun registerApp(appId: String?) {
    }

    fun sendReq(req: BaseReq) {
        val errCode = WXAPIFactory.nextErrCode
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_COMM
        context.startActivity(Intent().setClassName(context, context.packageName + ".wxapi.WXPayEntryActivity")
                .putExtra(EXTRA_ERR_CODE, errCode))
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        handler.onResp(BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM)))
    }

    private companion object {
        const val EXTRA_ERR_CODE = "_wxapi_baseresp_errcode"
    }
}
