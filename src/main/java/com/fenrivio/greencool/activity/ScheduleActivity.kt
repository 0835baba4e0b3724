/*
 * Loads the category list from the API and shows the category names in a left vertical list, with
 * one page per category in a right ViewPager2. The two stay in step: tapping a name switches the
 * page, and swiping a page scrolls the list and marks the matching name. Changes to the view
 * model's selectedItems refresh the cart badge and the total price. The trash-can icon opens a
 * cart popup built on the same view model. Confirm sends the selection to ScheduleConfirmActivity
 * and closes this screen when that returns OK.
 */
package com.fenrivio.greencool.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.BR
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.SchedulePagerAdapter
import com.fenrivio.greencool.adapter.itembinder.ScheduleLeftItemBinder
import com.fenrivio.greencool.base.BaseDataBindingActivity
import com.fenrivio.greencool.base.BaseSubscribe
import com.fenrivio.greencool.base.BaseThrowable
import com.fenrivio.greencool.bean.CategoryItem
import com.fenrivio.greencool.bean.CategoryModel
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.databinding.ScheduleActivityBinding
import com.fenrivio.greencool.dialog.ShoppingCartPop
import com.fenrivio.greencool.ext.api
import com.fenrivio.greencool.ext.errorHandler
import com.fenrivio.greencool.ext.getQuery
import com.fenrivio.greencool.ext.hide
import com.fenrivio.greencool.ext.isResultOk
import com.fenrivio.greencool.ext.observe
import com.fenrivio.greencool.ext.showFailed
import com.fenrivio.greencool.ext.showTipDialog
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.utils.result.OnResult
import com.fenrivio.greencool.utils.result.ResultHelper
import com.fenrivio.greencool.viewmodel.ScheduleViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScheduleActivity :
    BaseDataBindingActivity<ScheduleActivityBinding, ScheduleViewModel>(
        R.layout.schedule_activity,
        BR.vm
    ) {

    /**
     * Holds only category-name strings, because initView registers an item binder for String
     * alone; updateView fills it once the request succeeds.
     */
    private val leftAdapter = QuickBindingAdapter(null, false)
    private var leftItemBinder: ScheduleLeftItemBinder? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.left)?.apply {
            layoutManager = vLinearManager()
            // The callback gets the tapped row's index and uses it as the page index, so list rows
            // and pager pages must share the same order and count.
            leftItemBinder = ScheduleLeftItemBinder {
                this@ScheduleActivity.findViewById<ViewPager2>(R.id.right).currentItem = it
            }
            leftAdapter.addItemBinder(String::class.java, leftItemBinder!!, null)
            adapter = leftAdapter
        }
        findViewById<ViewPager2>(R.id.right)?.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Scrolling the list and updating the binder's position keeps the marked row on
                // the visible page, even when the page changes by swiping.
                override fun onPageSelected(position: Int) {
                    this@ScheduleActivity.findViewById<RecyclerView>(R.id.left).scrollToPosition(position)
                    leftItemBinder?.updatePosition(position)
                }
            })
        }
    }

    override fun addObservers() {
        // Runs on every change to the selection; count and price are read back from the view model
        // instead of being computed from the emitted value.
        observe(mViewModel.selectedItems, Observer {
            // Passes whether the product count is zero or less to hide, so an empty cart drives
            // the badge's visibility.
            findViewById<AppCompatTextView>(R.id.badge).hide(
                mViewModel.getProductsCount() <= 0
            )
            findViewById<AppCompatTextView>(R.id.badge).text =
                mViewModel.getProductsCount().toString()
            findViewById<AppCompatTextView>(R.id.price).text = mViewModel.getProductsPrice().toString()
        })
    }

    override fun setupListener() {
        findViewById<AppCompatImageView>(R.id.ashbin)?.doOnClick {
            showSelectedProduct(this, it)
        }
        findViewById<AppCompatTextView>(R.id.confirm)?.doOnClick {
            mViewModel.selectedItems.value.run {
                // A null or empty selection shows a failure message and returns early, so the
                // confirm screen never opens without products.
                if (isNullOrEmpty()) {
                    this@ScheduleActivity.showFailed("请选择产品")
                    return@doOnClick
                }
                val bundle = Bundle()
                // The selection travels in the Bundle under Constants.KEY1.
                bundle.putParcelableArrayList(Constants.KEY1, this as ArrayList<CategoryItem>)
                ResultHelper.get(this@ScheduleActivity).let { helper ->
                    helper.startForResult(
                        Intent(helper.activity, ScheduleConfirmActivity::class.java)
                            .putExtras(bundle),
                        object : OnResult {
                            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                // Only an OK result closes this screen; any other result leaves
                                // the selection in place for further editing.
                                if (resultCode.isResultOk()) {
                                    finish()
                                }
                            }
                        })
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The same dialog is shown on subscribe and handed to both the success and the error
        // handler.
        val dialog = LoadingDialog(this).setLoadingText("请稍后...")
        // The request runs on the io scheduler, delivers on the main thread and is bound to this
        // activity's lifecycle.
        api.getCategory(this.getQuery())
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog.show() }
            .subscribe(
                BaseSubscribe(dialog, this, CategoryModel::class.java) { result ->
                    updateView(result)
                },
                BaseThrowable(dialog, this, errorHandler)
            )
    }

    /**
     * A null model, or null nested fields, leave the texts null and the list without items instead
     * of failing.
     */
    private fun updateView(category: CategoryModel?) {
        findViewById<AppCompatTextView>(R.id.desc).text = category?.rule?.title
        findViewById<AppCompatTextView>(R.id.anchor).doOnClick {
            showTipDialog(R.layout.dialog_rule) {
                onConfig { _, view ->
                    view.findViewById<TextView>(R.id.qsgz_content)?.run {
                        // The rule description is read when the dialog is configured, from the
                        // model captured by this click listener.
                        text = category?.rule?.desc
                    }
                }
            }
        }
        // Null names become empty strings and are dropped, matching the page filter below. For
        // example, names A, null and B give rows A and B and pages A and B, so index 1 points to B
        // in both.
        leftAdapter.setList(category?.category?.map { it.name ?: "" }?.filter { it.isNotEmpty() })
        category?.category?.let { categories ->
            findViewById<ViewPager2>(R.id.right)?.apply {
                adapter = SchedulePagerAdapter(
                    categories.filter { it.name.isNullOrEmpty().not() },
                    this@ScheduleActivity
                )
            }
        }
    }

    private fun showSelectedProduct(context: Context, v: View) {
        // The popup is anchored to the tapped view and opens above it.
        XPopup.Builder(context)
            .atView(v)
            .popupPosition(PopupPosition.Top)
            .asCustom(
                ShoppingCartPop(
                    ctx = context,
                    vm = mViewModel
                )
            )
            .show()
    }
}
