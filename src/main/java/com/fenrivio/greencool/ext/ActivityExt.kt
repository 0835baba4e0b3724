package com.fenrivio.greencool.ext

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amap.api.maps2d.model.LatLng
import com.fenrivio.greencool.R
import com.fenrivio.greencool.bean.Constants
import java.lang.reflect.ParameterizedType

fun <T> LifecycleOwner.observe(data: LiveData<T>, observer: Observer<T>) = data.observe(this, observer)

fun Activity.finishOk(data: Intent? = null) {
    setResult(Activity.RESULT_OK, data)
    finish()
}

fun Activity.finishCancel() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}

fun Activity.getStringValue(key: String): String = intent.getStringExtra(key) ?: ""

fun Activity.getIntValue(key: String, default: Int) = intent.getIntExtra(key, default)

@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getSerializable(key: String): T? = getSerializable(key) as? T

/**
 * The start position a caller may pass under "intent_primary_key2".
 */
fun Activity.getLatlng(): LatLng? = intent.getParcelableExtra(Constants.KEY2)

/**
 * The title bar's back button acts as back: it finishes unless onBack handles it.
 * A bar whose layout gives no title shows the activity's label.
 */
fun Activity.autoConfigAppbar(onBack: () -> Boolean) {
    findViewById<View>(R.id.appbar_back)?.setOnClickListener {
        if (!onBack()) finish()
    }
    findViewById<TextView>(R.id.appbar_title)?.let { if (it.text.isEmpty()) it.text = title }
}

/**
 * Shows the layout in a bubble below the anchor; a touch outside closes it.
 */
fun Activity.showBubbleDialog(layoutId: Int, anchor: View) {
    PopupWindow(LayoutInflater.from(this).inflate(layoutId, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }.showAsDropDown(anchor)
}

/**
 * The view model class, the second type argument of the superclass (Base...Activity<Binding, VM>).
 */
@Suppress("UNCHECKED_CAST")
fun <VM> Any.getGenericClass(): Class<VM>? =
    (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.getOrNull(1) as? Class<VM>

fun <VM : ViewModel> FragmentActivity.instaniateViewModel(c: Class<VM>): VM =
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(c)
