/*
 * Shows a paged list of bill records fetched from the income/expense list API and drawn through an
 * adapter with a BillModel item binder. Tapping the app-bar title opens a BillPopwindow. The
 * chosen value is stored in type and a refresh follows, so each later loadData call sends that
 * type along with the page, the page size and the uid. After a page arrives it is bound to the
 * list, and the title text is set from type.
 */
package com.fenrivio.greencool.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.BillItemBinder
import com.fenrivio.greencool.base.BaseListActivity
import com.fenrivio.greencool.base.BaseSubscribeForArray
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.BillModel
import com.fenrivio.greencool.bean.BillReq
import com.fenrivio.greencool.dialog.BillPopwindow
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getPageData
import com.fenrivio.greencool.ext.queryInfo
import com.fenrivio.greencool.ext.setDrawableEnd
import com.fenrivio.greencool.ext.toJsonObject
import com.fenrivio.greencool.ext.uid
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class BillRecordActivity : BaseListActivity() {
  var type = 0//1收入 2支出 其他为收支

  private val adapter: QuickBindingAdapter
  private val billReq=BillReq()

  /**
   * The adapter is built once, at construction, from the base adapter with the BillModel binder
   * added. getAdapter returns this stored instance, so every caller gets the adapter that can draw
   * BillModel rows.
   */
  init {
    adapter = super.getAdapter().apply {
      addItemBinder(BillModel::class.java, BillItemBinder())
    }
  }

  override fun getAdapter(): QuickBindingAdapter = adapter


  override fun getEmptyView(): Int = DEFAULT_EMPTY

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    findViewById<AppCompatTextView>(R.id.appbar_title).setDrawableEnd(R.drawable.icon_down_triangle)
    findViewById<AppCompatImageView>(R.id.finish).apply {
      setImageResource(R.drawable.icon_service2)
      doOnClick {
        ContactUsActivity.start(this@BillRecordActivity)
      }
    }
  }

  override fun setupListener() {
    // The title works as the filter selector. The popup is anchored below the tapped view and is
    // given the current type.
    findViewById<AppCompatTextView>(R.id.appbar_title).doOnClick {
      XPopup.Builder(this)
          .atView(it)
          .popupPosition(PopupPosition.Bottom)
          .asCustom(BillPopwindow(this, type) { type ->
            this.type = type
            // Reload so that the next loadData reads the newly chosen type.
            onRefresh()
          })
          .show()
    }
  }


  override fun loadData(json: JSONObject, isRefresh: Boolean) {
    // Page number and page size come from the pair that getPageData reads out of json. billReq is
    // reused across loads, so every field is overwritten each time.
    billReq.page=json.getPageData().first
    billReq.pageSize=json.getPageData().second
    billReq.uid=uid
    billReq.type=type
    val req=api.getIncomeExpendList(queryInfo(billReq.toJsonObject()))
    val loadingDialog=LoadingDialog(this).setLoadingText("请稍后...")
    req.bindToLifecycle(this)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { loadingDialog.show() }
        .subscribe(BaseSubscribeForArray<BillModel>(loadingDialog,this,BillModel::class.java){
          bindData(it, isRefresh = isRefresh)
          // The title follows type only after a successful load. For example, type 2 gives the
          // expense heading and any value other than 1 or 2 gives the combined one.
          updateTitle()
        },BaseThrowable(loadingDialog,this,errorHandler))
  }

  private fun updateTitle(){
    findViewById<AppCompatTextView>(R.id.appbar_title).text=when(type){
      1->"收入明细"
      2->"支出明细"
      else->"收支明细"
    }
  }

}
