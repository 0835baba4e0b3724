/*
 * Shows the products held in a ScheduleViewModel's selected items in a drop-down list, and offers
 * a confirmed clear-all action. onCreate gives the list a vertical layout manager, then an adapter
 * filled from vm.selectedItems.value. Tapping a listed item passes it to vm.addProduct. The clear
 * button opens an alert, and only its confirm action empties the view model's products.
 */
package com.fenrivio.greencool.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder
import com.fenrivio.greencool.bean.CategoryItem
import com.fenrivio.greencool.ext.setText
import com.fenrivio.greencool.ext.showAlertDialog
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.viewmodel.ScheduleViewModel
import com.lxj.xpopup.impl.PartShadowPopupView

@SuppressLint("ViewConstructor")
class ShoppingCartPop(
    private val ctx: Context,
    val vm: ScheduleViewModel,
) : PartShadowPopupView(ctx) {

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.selectedProductList).apply {
            layoutManager = ctx.vLinearManager()

        }
        findViewById<RecyclerView>(R.id.selectedProductList).apply {
            adapter = QuickBindingAdapter().apply {
                addItemBinder(CategoryItem::class.java, ScheduleRightItemBinder {
                    vm.addProduct(it)
                })
                // The list is read only here; nothing in this class refreshes the adapter
                // afterwards.
                setList(vm.selectedItems.value)
            }
        }

        findViewById<AppCompatTextView>(R.id.clear)
            .doOnClick {
                context.showAlertDialog {
                    onConfirm {
                        vm.clearProducts()
                        // Closes the alert first, then closes this popup through the qualified
                        // this.
                        it.dismiss()
                        this@ShoppingCartPop.dismiss()
                    }
                    // Puts the clear-confirmation string into the alert's content view.
                    onConfig { _, root ->
                        root.setText(R.id.content, R.string.confirm_delete_ashbin)
                    }
                }
            }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_shopping_cart
    }


}
