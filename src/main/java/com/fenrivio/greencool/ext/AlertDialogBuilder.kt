/*
 * Collects three optional dialog callbacks through setter functions, the config one also receiving
 * a View, and exposes them through read-only properties. Calling a setter again replaces the
 * earlier callback.
 */
package com.fenrivio.greencool.ext

import android.view.View
import androidx.appcompat.app.AlertDialog

  class AlertDialogBuilder {
    private var onConfirmReceiver: ((AlertDialog) -> Unit)? = null
    private var onCancelReceiver: ((AlertDialog) -> Unit)? = null
    private var onConfigReceiver: ((AlertDialog, View) -> Unit)? = null

    fun onConfirm(action: (AlertDialog) -> Unit) {
        this.onConfirmReceiver = action
    }

    fun onCancel(action: (AlertDialog) -> Unit) {
        this.onCancelReceiver = action
    }

    fun onConfig(action: (AlertDialog, View) -> Unit) {
        this.onConfigReceiver = action
    }

    /**
     * Each getter returns null until its matching setter has run.
     */
    val confirmReceiver get() = onConfirmReceiver
    val cancelReceiver get() = onCancelReceiver
    val configReceiver get() = onConfigReceiver

}
