// Stands in for AgentWeb (com.just.agentweb, not served): a WebView added to the given parent, with a thin
// progress bar over its top as the default indicator, that loads the url inside the app.
package com.just.agentweb

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The builder and the web view are one object here, whereas AgentWeb's with() returns a separate
 * AgentBuilder.
 */
class AgentWeb private constructor(private val activity: Activity) {
    class AgentWebSettings(val webSettings: WebSettings)

    class WebLifeCycle(private val webView: WebView) {
        /**
         * Only onDestroy here; AgentWeb's WebLifeCycle also has onPause and onResume.
         */
        fun onDestroy() = webView.destroy()
    }

    private val webView = WebView(activity).apply { webViewClient = WebViewClient() }
    private val frame = FrameLayout(activity).apply { addView(webView) }
    val agentWebSettings = AgentWebSettings(webView.settings)
    val webLifeCycle = WebLifeCycle(webView)

    fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
        parent.addView(frame, layoutParams)
    }

    fun useDefaultIndicator() = apply {
        val indicator = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        frame.addView(indicator, FrameLayout.LayoutParams(-1, (3 * activity.resources.displayMetrics.density).toInt(), Gravity.TOP))
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                indicator.progress = newProgress
                indicator.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
    }

    fun createAgentWeb() = this

    fun ready() = this

    fun go(url: String?) = apply { webView.loadUrl(url.orEmpty()) }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentWeb(activity)
    }
}
