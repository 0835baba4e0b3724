/*
 * A bottom-sheet dialog whose content comes from a layout resource. The constructor inflates the
 * layout, wraps it in a ViewHolderHelper and hands both to the caller's config callback before
 * installing it as content. showNow and autoDismiss return the dialog so calls can be chained.
 * findView and setText reach views through the helper's pool.
 */
package com.github.tellebex.utils.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.github.tellebex.utils.helper.ViewHolderHelper
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomDialog(context: Context, layoutId: Int, config: (BottomDialog, ViewHolderHelper) -> Unit) :
    BottomSheetDialog(context) {

    private val rootView by lazy { LayoutInflater.from(context).inflate(layoutId, null) }

    private var helper: ViewHolderHelper? = null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        helper = ViewHolderHelper(rootView)
        // Runs before setContentView, so config can bind views while the dialog has no content
        // installed yet.
        config(this, helper!!)
        setContentView(rootView)
        // Looked up after setContentView; clearing the sheet container's background leaves only
        // the inflated layout's own background visible.
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun showNow(): BottomDialog {
        super.show()
        return this
    }

    /**
     * Sets outside-touch and back-button cancelling together; passing false leaves closing to code
     * or to the dialog's own views.
     */
    fun autoDismiss(yes: Boolean = true): BottomDialog {
        setCanceledOnTouchOutside(yes)
        setCancelable(yes)
        return this
    }

    // Looks the view up in the helper's pool first and caches the result of findViewById
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        val helper = this.helper ?: return null
        var view: View? = helper.pool.get(id)
        if (view == null) {
            view = helper.contentView?.findViewById<View>(id)
            helper.pool.put(id, view)
        }
        return view as T?
    }

    fun setText(id: Int, text: String) {
        findView<TextView>(id)?.text = text
    }
}
