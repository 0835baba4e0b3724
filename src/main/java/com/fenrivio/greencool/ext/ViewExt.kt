/*
 * Kotlin extension helpers for Android views. The id-based helpers look up a child with findView
 * and then set text, click handlers, images or visibility on it, and they do nothing when the id
 * is not found. Other helpers toggle visibility with or without a layout transition, swap compound
 * drawables, control focus and password masking, and copy text to the clipboard. requireGps wraps
 * a click: it either calls back with null at once, or shows a permission dialog, locates, caches
 * the area through shareViewModel and then calls back with the location. save2Gallery writes a
 * bitmap into MediaStore as a JPEG.
 */
package com.fenrivio.greencool.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Vibrator
import android.provider.MediaStore
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.github.tellebex.utils.ext.doOnClick
import com.github.tellebex.utils.ext.globalContext
import com.fenrivio.greencool.R
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.utils.LocationRepository
import com.fenrivio.greencool.widget.GlideEngine

import java.io.OutputStream

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 检查所有的权限+开启GPS
 */
fun View.requireGps(showDialog: Boolean = true, onclick: ((LocationInfo?) -> Unit)) = doOnClick {
    // When needGps is false and no dialog is wanted, the callback gets null without any locating.
    if (!needGps && !showDialog) {
        onclick.invoke(null)
    } else {
        context.showAlertDialog(R.layout.dialog_open_permission, cancelable = false) {
            onConfirm {
                startLocate(showDialog = true) { info ->
                    val param = LocationRepository.getCacheParam(info)
                    // The callback runs only from inside cacheArea's completion block, so the
                    // location is passed on after the area is cached.
                    shareViewModel.cacheArea(getJson(*param)) {
                        onclick.invoke(info)
                    }
                }
            }
        }
    }
}

/**
 * Passes showDialog as false, so the click returns null directly whenever needGps is false.
 */
fun View.requireGps(id: Int, onclick: ((LocationInfo?) -> Unit)) {
    findView<View>(id)?.requireGps(false, onclick)
}

val Guideline.guidePercent: Float
    get() = (layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent ?: 0.toFloat()

fun View.showBadge(count: Int = 1) {
    val badge: Badge = QBadgeView(context).bindTarget(this)
    badge.setBadgeTextSize(9f, true)
    badge.setBadgePadding(2f, true)
    badge.setBadgeNumber(count)
}

fun RecyclerView?.disableBlink() {
    (this?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

fun ImageView?.load(url: String?) {
    if (this != null) {
        // A view without a context falls back to globalContext, and nothing loads if both are
        // null.
        val context: Context? = this.context ?: globalContext
        if (context != null) {
            // A null url is passed to the engine as an empty string.
            GlideEngine.createGlideEngine().loadImage(context, url ?: "", this)
        }
    }
}

fun View.setVisiable(id: Int, visible: Boolean) {
    // INVISIBLE keeps the view's layout space, unlike setGone, which uses GONE.
    findView<View>(id)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setGone(id: Int, gone: Boolean) {
    findView<View>(id)?.visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.show(visible: Boolean = true, transition: Transition = ChangeBounds()) {
    // The transition must begin before the visibility change so the old bounds are captured and
    // animated to the new ones.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.gone(gone: Boolean = true, transition: Transition = ChangeBounds()) {
    (parent as? ViewGroup)?.let {
        TransitionManager.beginDelayedTransition(it, transition)
    }
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.hide(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T? = findViewById<View>(id) as? T

fun View.setText(id: Int, text: String?) {
    // A null text clears the TextView.
    findView<TextView>(id)?.text = text ?: ""
}

fun View.setText(id: Int, string: Int) {
    findView<TextView>(id)?.setText(string)
}

fun View.setClick(id: Int, listener: View.OnClickListener) {
    findView<View>(id)?.setOnClickListener(listener)
}

fun View.setClick(id: Int, onclick: (View) -> Unit) {
    findView<View>(id)?.doOnClick(onclick)
}

fun View.setDrawableTop(id: Int, drawable: Int) {
    findView<TextView>(id)?.setDrawableTop(drawable)
}

fun View.setImageUrl(id: Int, url: String?) {
    findView<ImageView>(id)?.load(url)
}

fun EditText.forbiddenFocus(forbidden: Boolean = true) {
    if (forbidden) {
        isFocusableInTouchMode = false
        isFocusable = false
    } else {
        isFocusableInTouchMode = true
        isFocusable = true
        // Re-enabling focus also takes focus, so the field becomes active at once.
        requestFocus()
    }
}

/**
 * start 1 top 2 end 3 bottom 4
 */
fun TextView.setDrawableEnd(drawable: Int? = null) {
    // Relative indices are start 0, top 1, end 2, bottom 3. Only index 2 is replaced, and a null
    // drawable removes the end icon.
    val compound = compoundDrawablesRelative
    val left = compound[0]
    val top = compound[1]
    val bottom = compound[3]
    drawable?.let {
        setCompoundDrawablesWithIntrinsicBounds(
            left, top, ContextCompat.getDrawable(context, it), bottom
        )
    } ?: setCompoundDrawablesWithIntrinsicBounds(left, top, null, bottom)
}

fun TextView.setDrawableTop(drawable: Int? = null) {
    val compound = compoundDrawablesRelative
    val left = compound[0]
    val end = compound[2]
    val bottom = compound[3]
    drawable?.let {
        setCompoundDrawablesWithIntrinsicBounds(
            left, ContextCompat.getDrawable(context, it), end, bottom
        )
    } ?: setCompoundDrawablesWithIntrinsicBounds(left, null, end, bottom)
}

fun EditText.triggerPassword(show: Boolean) {
    // show true selects the masked password variation and false selects the visible one.
    inputType = if (show) {
        InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_PASSWORD)
    } else {
        InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
    }
    // Puts the cursor after the last character once the input type changes.
    setSelection(text.toString().length)
}

/**
 * copy to clipboard and vibrate
 */
fun Context.copyText(text: String) {
    val clipboard: ClipboardManager? =
        getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip: ClipData = ClipData.newPlainText("Label", text)
    clipboard?.setPrimaryClip(clip)
    (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(50)
}

fun ImageView.saveJpg(): Boolean {
    val drawable = drawable ?: return false
    // A drawable that is not a BitmapDrawable gives a null bitmap, so save2Gallery returns false.
    val bitmap = (drawable as? BitmapDrawable)?.bitmap
    return bitmap.save2Gallery(context)
}

fun Bitmap?.save2Gallery(context: Context): Boolean {
    if (this == null) return false
    var fos: OutputStream? = null
    try {
        val values = ContentValues()
        // Only the MIME type is set, so the provider picks the display name and location.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )

        if (uri == null) {
            Log.e("snapshot", "fileUri == null")
            return false
        }
        fos = context.contentResolver.openOutputStream(uri)
        // Quality 100 is the highest JPEG setting.
        compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos?.flush()
        fos?.close()

        context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", uri))
        catlog("保存图片到相册完毕...路径$uri")
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    } finally {
        // Also runs after an exception, so the stream is closed on every path once it is opened.
        fos?.close()
    }
}
