package com.fenrivio.greencool.common

import com.fenrivio.greencool.R
import com.github.tellebex.utils.ext.globalContext

object Urls {
    /**
     * Title and address of the user agreement, a page the backend serves under its base url.
     */
    val USER_PROTOCOL = "用户协议" to globalContext.getString(R.string.base_url) + "protocol.html"
}
