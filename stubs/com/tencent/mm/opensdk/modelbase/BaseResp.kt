// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp: the answer to a request.
package com.tencent.mm.opensdk.modelbase

class BaseResp(val errCode: Int) {
    object ErrCode {
        const val ERR_OK = 0
        const val ERR_COMM = -1
        const val ERR_USER_CANCEL = -2
    }
}
