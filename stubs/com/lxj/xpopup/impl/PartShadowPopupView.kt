// Stands in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl, not served): a PopupWindow that covers the
// part of the screen below (or above, for PopupPosition.Top) the anchor with a shadow and shows the impl layout
// against the anchor. A tap on the shadow or Back closes it; dismiss() fades it out first.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

abstract class PartShadowPopupView(context: Context) : BasePopupView(context) {
    private var window: PopupWindow? = null

    init {
        setBackgroundColor(0x80000000.toInt())
        setOnClickListener { dismiss() }
    }

    override fun show(): BasePopupView {
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this)
            // Taps on the content must not reach the shadow behind it.
            getChildAt(0).isClickable = true
            onCreate()
        }
        val anchor = atView!!
        val location = IntArray(2).also(anchor::getLocationInWindow)
        val above = popupPosition == PopupPosition.Top
        (getChildAt(0).layoutParams as LayoutParams).gravity = if (above) Gravity.BOTTOM else Gravity.TOP
        val y = if (above) 0 else location[1] + anchor.height
        val height = if (above) location[1] else anchor.rootView.height - y
        alpha = 1f
        window = PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height, true).apply {
            showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, y)
        }
        return this
    }

    override fun dismiss() {
        animate().alpha(0f).setDuration(300).withEndAction { window?.dismiss() }
    }
}
