// Stands in for XPopup's BasePopupView (com.lxj.xpopup.core, not served): a popup is a view that inflates its
// impl layout, is set up in onCreate and is shown at the anchor the XPopup.Builder gave it.
package com.lxj.xpopup.core

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var atView: View? = null
    internal var popupPosition: PopupPosition? = null

    protected abstract fun getImplLayoutId(): Int

    /** Runs once, after the impl layout is inflated. */
    protected open fun onCreate() {}

    abstract fun show(): BasePopupView

    abstract fun dismiss()
}
