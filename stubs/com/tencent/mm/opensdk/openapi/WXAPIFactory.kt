// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (see IWXAPI: payments answer unpaid).
package com.tencent.mm.opensdk.openapi

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp

object WXAPIFactory {

    /**
     * The answer to the next payment, then back to ERR_COMM (failed). Only a test sets it (to ERR_OK for a paid
     * run); nothing in the app does.
     */
    @JvmStatic
    var nextErrCode = BaseResp.ErrCode.ERR_COMM

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?) = IWXAPI(context)
}
