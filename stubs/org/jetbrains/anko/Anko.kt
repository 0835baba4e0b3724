// Stands in for Anko (org.jetbrains.anko, not served): dip, find and startActivity.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun <T : View> Activity.find(id: Int): T = findViewById(id)

fun <T : View> View.find(id: Int): T = findViewById(id)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
