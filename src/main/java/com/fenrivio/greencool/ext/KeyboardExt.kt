/*
 * Extension helpers that show or hide the soft keyboard through the InputMethodManager returned by
 * the private getInputMethodManager at the bottom. Hiding always goes through a view's window
 * token, so the no-argument Activity variant passes its decor view to the Context variant. The
 * touch variant hides only when a touch lands outside the focused EditText. Showing either asks
 * gently for one EditText, forces it for an activity, or sets a dialog window's input mode before
 * focusing a field.
 */
package com.fenrivio.greencool.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * @param event 判断输入法是否隐藏
 */
fun Activity.hideKeyboard(event: MotionEvent) {
    try {
        currentFocus?.let {
            if (it is EditText) {
                val leftTop = intArrayOf(0, 0)
                //获取输入框当前的location位置
                it.getLocationInWindow(leftTop)
                val left = leftTop[0]
                val top = leftTop[1]
                val bottom = top + it.height
                val right = left + it.width
                // The field's box runs from left to left+width and from top to top+height in
                // window coordinates; for example, with a box spanning x 0..400, a touch at rawX
                // 500 falls outside it and hides the keyboard.
                if (event.rawX < left || event.rawX > right || event.y < top || event.rawY > bottom) {
                    //点击的是输入框以外的区域，隐藏软键盘
                    val inputMethodManager: InputMethodManager =
                        getInputMethodManager()
                    inputMethodManager.hideSoftInputFromWindow(
                        it.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Any failure is only logged, so handling a touch never throws to the caller.
        e.printStackTrace()
    }
}

/**
 * @param target 在dialog中显示软键盘
 */
fun Dialog.showKeyboardInDialog(target: EditText) {
    // The window is first told to show the keyboard, then focus moves to the target field.
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    target.requestFocus()
}
/**
 * @param target 隐藏软键盘
 */
fun Context.hideKeyboard(target: View) {
    getInputMethodManager().hideSoftInputFromWindow(target.windowToken, 0)
}

/**
 * 隐藏软键盘
 */
fun Activity.hideKeyboard() {
    val view = this.window.decorView
    hideKeyboard(view)
}

/**
 * @param target 显示软键盘
 */
fun Context.showKeyboard(target: EditText) {
    getInputMethodManager().showSoftInput(
        target,
        InputMethodManager.SHOW_IMPLICIT
    )
}

/**
 * @param view 强制显示键盘
 */
fun Activity.showKeyboardForce(view: View? = null) {
    // With no view given, the activity's content root is used as the target.
    val needShowView = view ?: this.findViewById<View>(android.R.id.content)
    val inputMethodManager = getInputMethodManager()
    inputMethodManager.showSoftInput(needShowView, InputMethodManager.SHOW_FORCED)
    inputMethodManager.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}

/**
 * 获取InputMethodManager
 */
private fun Context.getInputMethodManager(): InputMethodManager {
    return this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
