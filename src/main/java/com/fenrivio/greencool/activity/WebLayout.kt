/*
 * Holds a single WebView built on the given activity's context.
 */
package com.fenrivio.greencool.activity

import android.app.Activity
import android.webkit.WebView

class WebLayout(activity: Activity) {
    val webView: WebView? = WebView(activity)
}
