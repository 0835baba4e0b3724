// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPIEventHandler: takes WeChat's answer.
package com.tencent.mm.opensdk.openapi

import com.tencent.mm.opensdk.modelbase.BaseResp

fun interface IWXAPIEventHandler {
    fun onResp(resp: BaseResp)
}
