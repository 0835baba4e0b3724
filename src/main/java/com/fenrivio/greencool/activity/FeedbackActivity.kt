/*
 * A feedback screen that shows a four-column grid of picked picture paths, a text box with a live
 * character count, and a confirm button that sends the trimmed text with the user id to the
 * feedback API. The adapter picks a binder by item class: String items are pictures and the single
 * Int item is the picker footer. New paths go in at index 0, so the footer stays last.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.PictureFooterItemBinder
import com.fenrivio.greencool.adapter.itembinder.PictureItemBinder
import com.fenrivio.greencool.base.BaseActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.FeedbackReq
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.gridLayoutManager
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.shortToast
import com.fenrivio.greencool.ext.showPictureDialog
import com.fenrivio.greencool.ext.showSuccess
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.feed_back_activity.*

class FeedbackActivity : BaseActivity(R.layout.feed_back_activity) {


  private val picAdapter = QuickBindingAdapter().apply {
    addItemBinder(String::class.java, PictureItemBinder())
    addItemBinder(Int::class.javaObjectType, PictureFooterItemBinder {
      showPictureDialog {
        addPicture(it)
      }
    })
    // The list starts with only the footer; the value 1 just selects the Int binder.
    setList(arrayListOf(1))
  }

  fun addPicture(path: String) {
    // Adding the same path twice leaves one entry.
    if (!picAdapter.data.contains(path)) {
      picAdapter.addData(0, path)
    }
  }

  val req = FeedbackReq()

  override fun setupListener() {
    confirm.doOnClick {
      val content = input.text.toString().trim()
      // Blank or whitespace-only input shows a toast and sends nothing.
      if (content.isEmpty()) {
        shortToast("说点什么吧~")
        return@doOnClick
      }
      req.content = content
      req.uid = uid
      val dialog = LoadingDialog(this).setLoadingText("请稍后...")
      // The call runs on IO, results arrive on the main thread, and the subscription ends with the
      // activity's lifecycle.
      api.feedback(queryInfo(req.toJsonObject()))
          .bindToLifecycle(this)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          // show the loading dialog while the request runs
          .doOnSubscribe { dialog.show() }
          .subscribe(BaseSubscribe(dialog, this, Any::class.java) {
            showSuccess("感谢您的反馈")
            // Clearing fires textChanges, so the counter drops back to "0/200".
            input.editableText.clear()
          }, BaseThrowable(dialog, this, errorHandler))
    }

    // textChanges emits the current text on subscribe, so the counter shows "0/200" before any
    // typing.
    RxTextView.textChanges(input)
        .subscribe {
          count.text = "${it.length}/200"
        }
  }

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    list.layoutManager = gridLayoutManager(4)
    list.adapter = picAdapter
  }

  override fun initData(savedInstanceState: Bundle?) {}
}
