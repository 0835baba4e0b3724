/*
 * Extension functions that build and show dialogs from an Activity or Context: layout-based
 * confirm and tip dialogs configured through AlertDialogBuilder receivers, a map choice, a title
 * and content prompt, a bottom sheet that opens PictureSelector for camera or gallery, a dial
 * sheet, and result dialogs on the current BaseActivity. In the builder-based dialogs, the builder
 * lambda runs before inflation, so the receivers set there exist by the time the dialog needs
 * them. configReceiver runs after show(), so the window and inflated views are ready. Picked image
 * paths travel from the PictureSelector callback back to the caller's onSuccess.
 */
package com.fenrivio.greencool.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.AppStackManager
import com.github.tellebex.utils.dialog.BottomDialog
import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.widget.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

/**
 * The dialog is created, shown, then sized. A click on the cancel or confirm view dismisses the
 * dialog before calling its receiver. An id missing from the layout gives null from findViewById,
 * and ?. skips that listener.
 */
fun Activity.showAlertDialog(
    layoutId: Int = R.layout.dialog_confirm,
    cancelId: Int = R.id.cancel,
    confirmId: Int = R.id.confirm,
    cancelable: Boolean = true,
    builder: (AlertDialogBuilder.() -> Unit)? = null
) {
    val dialogBuilder = AlertDialogBuilder()
    builder?.invoke(dialogBuilder)
    val view =
        LayoutInflater.from(this).inflate(layoutId, null)
    val dialog =
        AlertDialog.Builder(this, R.style.IosDialog).setView(view)
            .create()
    dialog.setCanceledOnTouchOutside(cancelable)
    dialog.setCancelable(cancelable)
    dialog.show()
    val dm = DisplayMetrics()
    val m: WindowManager = this.windowManager
    m.defaultDisplay.getMetrics(dm)
    // The window is sized after show(). The width is the screen width minus 230 pixels, so a 1080
    // px wide screen gives an 850 px dialog, while the height follows the content.
    dialog.window?.setLayout(dm.widthPixels - 230, ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // configReceiver runs before the click listeners below are attached, so any listener it sets
    // on the cancelId or confirmId views is replaced.
    dialogBuilder.configReceiver?.invoke(dialog, view)
    view.findViewById<View>(cancelId)?.setOnClickListener {
        dialog.dismiss()
        dialogBuilder.cancelReceiver?.invoke(dialog)
    }
    view.findViewById<View>(confirmId)?.setOnClickListener {
        dialog.dismiss()
        dialogBuilder.confirmReceiver?.invoke(dialog)
    }
}

/**
 * Only shows something when this Context is an Activity; for any other Context the safe cast gives
 * null and the call does nothing.
 */
fun Context.showAlertDialog(
    layoutId: Int = R.layout.dialog_confirm,
    cancelId: Int = R.id.cancel,
    confirmId: Int = R.id.confirm,
    cancelable: Boolean = true,
    builder: (AlertDialogBuilder.() -> Unit)? = null
) {
    (this as? Activity)?.showAlertDialog(layoutId, cancelId, confirmId, cancelable, builder)
}

/**
 * No buttons are wired here and cancelReceiver and confirmReceiver are ignored, so closing the
 * dialog is left to configReceiver or to back and outside touches, since it is cancelable. It also
 * uses the default theme rather than IosDialog.
 */
fun Activity.showTipDialog(layoutId: Int, builder: (AlertDialogBuilder.() -> Unit)? = null) {
    val dialogBuilder = AlertDialogBuilder()
    builder?.invoke(dialogBuilder)
    val view =
        LayoutInflater.from(this).inflate(layoutId, null)
    val alertDialog = AlertDialog.Builder(this).setCancelable(true).setView(view).create()
    alertDialog.show()
    val dm = DisplayMetrics()
    val m: WindowManager = this.windowManager
    m.defaultDisplay.getMetrics(dm)
    alertDialog.window?.setLayout(
        dm.widthPixels - 230,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )  //基本位置,宽高
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


    dialogBuilder.configReceiver?.invoke(alertDialog, view)
}

/**
 * 地图选择
 */

fun Activity.showMapDialog(commit: (map: Int) -> Unit) {
    val builder = AlertDialog.Builder(this)
    val view: View = layoutInflater.inflate(R.layout.dialog_map_show, null)
    builder.setView(view)
    val dialog = builder.create()
    // commit receives 1 from the R.id.baidu view and 2 from the R.id.gaode view, after the dialog
    // is already dismissed.
    view.findViewById<AppCompatTextView>(R.id.baidu).setOnClickListener {
        dialog.dismiss()
        commit(1)
    }
    view.findViewById<AppCompatTextView>(R.id.gaode).setOnClickListener {
        dialog.dismiss()
        commit(2)
    }
    dialog.show()
}

/**
 * 弹出框
 */
fun Activity.showDialog(title: String, content: String, commit: () -> Unit) {
    val builder = AlertDialog.Builder(this, R.style.IosDialog)
    val view: View = layoutInflater.inflate(R.layout.dialog_show, null)
    builder.setView(view)
    val dialog = builder.create()
    val titleView = view.findViewById<AppCompatTextView>(R.id.title)
    titleView.text = title
    val contentView = view.findViewById<AppCompatTextView>(R.id.content)
    contentView.text = content
    // Only the commit view triggers the callback; the cancel view just dismisses.
    view.findViewById<AppCompatTextView>(R.id.commit).setOnClickListener {
        dialog.dismiss()
        commit()
    }
    view.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}

/**
 * 图片选择弹出框
 */
fun Activity.showPictureDialog(onSuccess: (imagePath: String) -> Unit) {
    // Back and outside touches are disabled, so the sheet closes only through one of its three
    // views. It is dismissed before the picker opens.
    BottomDialog(this, R.layout.dialog_select_pic) { dialog, helper ->
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        helper.setOnClickListener(R.id.take_pic) {
            dialog.dismiss()
            openCamera(onSuccess)
        }
        helper.setOnClickListener(R.id.select_pic) {
            dialog.dismiss()
            openGallery(onSuccess)
        }
        helper.setOnClickListener(R.id.cancel) {
            dialog.dismiss()
        }
    }.showNow()
}

fun Activity.openCamera(onSuccess: (imagePath: String) -> Unit) {
    PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
        .isCompress(true)
        .isWeChatStyle(true)
        .imageEngine(GlideEngine.createGlideEngine()).forResult(object : OnResultCallbackListener<Any> {
            override fun onResult(result: MutableList<Any>?) {
                // Only the first picked item is used. compressPath is preferred, and realPath is
                // used only when compressPath is null. An empty compressPath is kept, fails the
                // isNullOrEmpty check, and onSuccess is not called.
                val localMedia = result?.firstOrNull() as? LocalMedia
                val realPath = localMedia?.compressPath ?: localMedia?.realPath
                if (!realPath.isNullOrEmpty()) {
                    onSuccess.invoke(realPath)
                    Log.e("eee", "openCamera = $realPath")
                }
            }

            // A cancelled capture never calls onSuccess.
            override fun onCancel() {

            }
        })
}

fun Activity.openGallery(onSuccess: (imagePath: String) -> Unit) {
    // Result handling matches openCamera: first item, compressPath before realPath, with empty
    // paths dropped.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .isCompress(true)
        .isWeChatStyle(true)
        .isCamera(false)
        .imageEngine(GlideEngine.createGlideEngine()).forResult(object : OnResultCallbackListener<Any> {
            override fun onResult(result: MutableList<Any>?) {
                val localMedia = result?.firstOrNull() as? LocalMedia
                val realPath = localMedia?.compressPath ?: localMedia?.realPath
                if (!realPath.isNullOrEmpty()) {
                    onSuccess.invoke(realPath)
                    Log.e("eee", "openGallery=$realPath")
                }
            }

            override fun onCancel() {
            }
        })
}

fun Context.showBottomDial(phones: String?) {
    // Only the first ";" separated entry is used, so "123;456" dials 123. For null, empty, or a
    // leading ";", the value is null or empty, and the toast is shown instead.
    val phone = phones?.split(";")?.firstOrNull()
    if (phone.isNullOrEmpty()) {
        shortToast("暂无联系方式")
        return
    }
    // The picture sheet layout is reused: take_pic shows the number and select_pic becomes the
    // call button. The sheet stays open after dialing until cancel is pressed.
    BottomDialog(this, R.layout.dialog_select_pic) { dialog, helper ->
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setText(R.id.take_pic, phone)
        dialog.setText(R.id.select_pic, "呼叫")
        helper.setOnClickListener(R.id.select_pic) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            // FLAG_ACTIVITY_NEW_TASK is needed because this Context may not be an Activity, and
            // starting an activity from a non-Activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        helper.setOnClickListener(R.id.cancel) {
            dialog.dismiss()
        }
    }.showNow()
}

/**
 * Each read constructs a new LoadingDialog, so keep the returned instance to dismiss the same
 * dialog later.
 */
val Context.loadingDialog: LoadingDialog
    get() = LoadingDialog(this)

/**
 * The receiver is not used. The target is the dialog member of whichever activity AppStackManager
 * reports as current, and nothing happens unless that activity is a BaseActivity. onDismiss is
 * passed to setOnFinishListener.
 */
fun Any.showFailed(msg: String, onDismiss: (() -> Unit)? = null) {
    (AppStackManager.getInstance().currentActivity() as? BaseActivity)?.apply {
        dialog.show()
        dialog.setOnFinishListener {
            onDismiss?.invoke()
        }
        dialog.closeFailedAnim()
        dialog.setFailedText(msg)
        dialog.loadFailed()
    }
}

/**
 * Same flow as showFailed, using the success calls on the current BaseActivity's dialog.
 */
fun Any.showSuccess(msg: String, onDismiss: (() -> Unit)? = null) {
    (AppStackManager.getInstance().currentActivity() as? BaseActivity)?.apply {
        dialog.show()
        dialog.setOnFinishListener {
            onDismiss?.invoke()
        }
        dialog.closeSuccessAnim()
        dialog.setSuccessText(msg)
        dialog.loadSuccess()
    }
}
