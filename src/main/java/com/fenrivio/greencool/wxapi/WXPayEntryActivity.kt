package com.fenrivio.greencool.wxapi

import android.app.Activity
import android.os.Bundle
import com.finance.util.bus.LiveDataBus
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay's answer comes here; it is posted on "CHARGE_TAG", which ChargeActivity observes.
 */
class WXPayEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent) {
            LiveDataBus.send("CHARGE_TAG", it)
            finish()
        }
    }
}
