/*
 * Builds and shows an AlertDialog around an inflated layout, set up through a fluent Builder. The
 * Builder only records settings. create() passes the Builder to the private constructor, whose
 * init inflates the layout, builds the dialog with the theme, applies cancelability and runs the
 * config callback with the dialog and a ViewHolderHelper. show() displays the dialog and then
 * sizes its window width as a fraction of the display width.
 */
package com.github.tellebex.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.github.tellebex.R
import com.github.tellebex.utils.helper.ViewHolderHelper

class SimpleDialog private constructor(private val builder: Builder) {
    private val dialog: AlertDialog
    private val helper: ViewHolderHelper
    private var widthPercent: Float
    private var autoDismiss: Boolean

    fun show() {
        dialog.show()
        // Called after dialog.show(), so the width set here goes onto the window of the dialog
        // being shown.
        setDialogLayoutParams()
    }

    private fun setDialogLayoutParams() {
        dialog.window?.let {
            val layoutParams = it.attributes
            val wm = it.windowManager
            // For example, widthPercent 0.5 on a display 1080 px wide gives 540 px; the height
            // attribute is left unchanged.
            layoutParams.width = (wm.defaultDisplay.width * widthPercent).toInt()
            it.attributes = layoutParams
        }
    }

    class Builder(context: Context, internal val themeStyleResId: Int) {
        internal var context: Context = context
        /**
         * contentView must set this before create(), because init inflates this value directly.
         */
        internal var layoutResId: Int = -1
        /**
         * Stays 0.5 when setWidthPercent is never called, while calling it with no argument gives
         * 0.8.
         */
        internal var widthPercent = 0.5f
        internal var autoDismiss: Boolean = true
        internal var config: ((AlertDialog, ViewHolderHelper) -> Unit)? = null

        fun contentView(layoutResId: Int): Builder {
            this.layoutResId = layoutResId
            return this
        }

        fun config(config: ((AlertDialog, ViewHolderHelper) -> Unit)? = null): Builder {
            this.config = config
            return this
        }

        fun setWidthPercent(percent: Float = 0.8f): Builder {
            this.widthPercent = percent
            return this
        }

        fun autoDismiss(yes: Boolean = true): Builder {
            this.autoDismiss = yes
            return this
        }

        fun create(): SimpleDialog {
            return SimpleDialog(this)
        }

        fun show() {
            create().show()
        }
    }

    companion object {
        fun newBuilder(context: Context): Builder {
            // Every builder made here uses the IosProgressDialog style as the dialog theme.
            return Builder(context, R.style.IosProgressDialog)
        }
    }

    init {
        // Inflated with no parent; the same view goes to setView and to the helper, so config
        // edits the views that are displayed.
        val contentView = LayoutInflater.from(builder.context).inflate(builder.layoutResId, null)
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(builder.context, builder.themeStyleResId)
            .setView(contentView)
        widthPercent = builder.widthPercent
        autoDismiss = builder.autoDismiss
        dialog = alertBuilder.create()
        helper = ViewHolderHelper(contentView)
        // With autoDismiss false, back-button dismissal is blocked; touches outside the dialog are
        // not configured here.
        dialog.setCancelable(autoDismiss)
        // Runs after create but before show, so config can bind views and listeners before the
        // dialog appears.
        builder.config?.invoke(dialog, helper)
    }
}
