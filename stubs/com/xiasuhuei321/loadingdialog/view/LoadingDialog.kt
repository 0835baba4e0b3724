// Stands in for LoadingDialog (com.xiasuhuei321.loadingdialog.view, not served): a Dialog with a spinner
// and a text. show() shows the loading text; loadSuccess()/loadFailed() show the success or failed text
// and close the dialog a second later, then call the finish listener.
package com.xiasuhuei321.loadingdialog.view

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingDialog(context: Context) {
    fun interface OnFinishListener {
        fun onFinish()
    }

    private val progress = ProgressBar(context)
    private val text = TextView(context)
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(progress)
            addView(text)
        })
    }
    private var loadingText = "加载中..."
    private var successText = "加载成功"
    private var failedText = "加载失败"
    private var onFinishListener: OnFinishListener? = null

    fun setLoadingText(loadingText: String) = apply { this.loadingText = loadingText }

    fun setSuccessText(successText: String) = apply { this.successText = successText }

    fun setFailedText(failedText: String) = apply { this.failedText = failedText }

    fun setOnFinishListener(listener: OnFinishListener) {
        onFinishListener = listener
    }

    fun show() {
        progress.visibility = View.VISIBLE
        text.text = loadingText
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    // This stand-in draws no tick or cross animation, so there is none to switch off.
    fun closeSuccessAnim() {}

    fun closeFailedAnim() {}

    fun loadSuccess() = showResult(successText)

    fun loadFailed() = showResult(failedText)

    private fun showResult(result: String) {
        progress.visibility = View.GONE
        text.text = result
        Handler(Looper.getMainLooper()).postDelayed({
            dialog.dismiss()
            onFinishListener?.onFinish()
        }, 1000)
    }
}
