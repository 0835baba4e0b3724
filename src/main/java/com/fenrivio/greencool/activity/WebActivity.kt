/*
 * Shows a web page under a toolbar. Callers open it through start with a title and a url. onCreate
 * puts the title in the toolbar and has AgentWeb load the url into the container. It then adjusts
 * the settings of the WebView that AgentWeb created. The AgentWeb instance kept in web is what
 * onDestroy later tears down, so it has to be assigned in onCreate.
 */
package com.fenrivio.greencool.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenrivio.greencool.R
import com.just.agentweb.AgentWeb
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

class WebActivity : AppCompatActivity(R.layout.activity_office) {

    /**
     * Assigned only in onCreate and read in onDestroy, so anything that throws before the
     * assignment leaves it uninitialized when onDestroy runs.
     */
    private lateinit var web: AgentWeb

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        /**
         * The title and url travel as string intent extras under the private TITLE and URL keys,
         * which onCreate reads back with getStringExtra.
         */
        fun start(context: Context, title: String, url: String) {
            AnkoInternals.internalStartActivity(
                context,
                WebActivity::class.java,
                arrayOf(TITLE to title, URL to url)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = WebLayout(this)
        layout.webView?.settings?.apply {
            textZoom = 100
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        find<View>(R.id.include_toolbar).find<AppCompatTextView>(R.id.title).text =
            intent.getStringExtra(TITLE)
        find<View>(R.id.include_toolbar).find<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // AgentWeb builds its own WebView inside the container, MATCH_PARENT in both directions,
        // and starts loading the url extra.
        web = AgentWeb.with(this)
            .setAgentWebParent(find<LinearLayout>(R.id.container), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(intent.getStringExtra(URL))
        // These settings are applied after go has already started the load. They act on the
        // WebView that AgentWeb built, turning JavaScript on and allowing zoom.
        web.agentWebSettings.webSettings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            textZoom = 100
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
    }

    override fun onDestroy() {
        // The page and its scripts stop with the screen.
        web.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}
