package com.github.tellebex.utils.helper

import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * Finds the views of a dialog's content view by id, caching each in [pool].
 */
class ViewHolderHelper(val contentView: View?) {

    val pool = SparseArray<View?>()

    fun setOnClickListener(id: Int, action: () -> Unit) {
        findView(id)?.setOnClickListener { action() }
    }

    fun setText(id: Int, text: String?) {
        (findView(id) as? TextView)?.text = text
    }

    private fun findView(id: Int): View? =
        pool.get(id) ?: contentView?.findViewById<View>(id)?.also { pool.put(id, it) }
}
