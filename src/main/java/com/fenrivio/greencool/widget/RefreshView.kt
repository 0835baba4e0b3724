/*
 * A swipe-to-refresh layout that uses a single green progress colour and offers two small wrappers
 * to show or hide the spinner from code.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshView(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    init {
        //配置加载进度条的颜色
        setColorSchemeColors(
                Color.parseColor("#FF54CD00"),
                Color.parseColor("#FF54CD00"),
                Color.parseColor("#FF54CD00"))
    }

    fun finishRefresh() {
        isRefreshing = false
    }

    fun autoRefresh() {
        // Setting isRefreshing from code shows the spinner but does not call the refresh listener.
        isRefreshing = true
    }
}
