/*
 * Keeps a cart of CategoryItems in selectedItems and shows it through commonAdapter. The row
 * binder reports quantity changes to addProduct. The count and price totals are read from the same
 * LiveData list. Mutations change the list in place and then reassign it so observers fire.
 */
package com.fenrivio.greencool.viewmodel

import android.app.Application
import android.content.Intent
import android.graphics.Color

import androidx.lifecycle.MutableLiveData

import com.github.tellebex.utils.ext.format
import com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder
import com.fenrivio.greencool.base.BaseViewModel
import com.fenrivio.greencool.bean.CategoryItem
import com.fenrivio.greencool.bean.Constants

class ScheduleViewModel(app: Application) : BaseViewModel(app) {

    val selectedItems: MutableLiveData<MutableList<CategoryItem>> = MutableLiveData(mutableListOf())
    val color = app.run { Color.parseColor("#FFF8F9FA") }

    init {
        commonAdapter.addItemBinder(CategoryItem::class.java, ScheduleRightItemBinder(color) {
            addProduct(it)
        })
        commonAdapter.setList(selectedItems.value)
    }

    /**
     * Nothing happens without extras. If KEY1 is absent, selectedItems becomes null; the count
     * then returns 0 and the price returns null.
     */
    fun setList(intent: Intent?) {
        intent?.extras?.run {
            val list = getParcelableArrayList<CategoryItem>(Constants.KEY1)
            selectedItems.value = list
            commonAdapter.setList(list)
        }
    }

    /**
     * Sums the quantities, so items with numbers 2 and 3 give 5.
     */
    fun getProductsCount() =
            selectedItems.value?.sumBy {
                it.number.get()
            } ?: 0

    /**
     * A null price counts as 0.0, so 2 × "1.5" plus 1 × "3" gives 6.0 before format(2). Returns
     * null when selectedItems is null.
     */
    fun getProductsPrice() =
            selectedItems.value?.sumByDouble {
                it.number.get() * (it.price?.toDouble() ?: 0.0)
            }?.format(2)

    /**
     * The old list is emptied in place before it is swapped, so any other holder of that instance
     * also sees it cleared.
     */
    fun clearProducts() {
        selectedItems.value?.clear()
        selectedItems.value = mutableListOf()
    }

    /**
     * The lookup relies on CategoryItem equality. A match with quantity 0 is removed; any other
     * match takes the incoming number object. A new item is appended.
     */
    fun addProduct(item: CategoryItem) {
        val index = selectedItems.value?.indexOf(item) ?: -1
        if (index != -1) {
            if (item.number.get() == 0) {
                selectedItems.value?.removeAt(index)
            } else {
                selectedItems.value?.get(index)?.apply {
                    number = item.number
                }
            }
        } else {
            selectedItems.value?.add(item)
        }
        // Reassigning the same instance is what notifies observers after the in-place change.
        selectedItems.value = selectedItems.value
    }
}
