// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq: a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq
