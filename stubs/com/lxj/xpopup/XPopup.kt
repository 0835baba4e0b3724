// Stands in for XPopup (com.lxj.xpopup, not served): the builder that hands a custom popup its anchor view and
// its side of the anchor; show() on the popup then shows it there.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

class XPopup {
    class Builder(context: Context) {
        private var atView: View? = null
        private var popupPosition: PopupPosition? = null

        fun atView(view: View) = apply { atView = view }

        fun popupPosition(position: PopupPosition) = apply { popupPosition = position }

        fun asCustom(popupView: BasePopupView) = popupView.also {
            it.atView = atView
            it.popupPosition = popupPosition
        }
    }
}
