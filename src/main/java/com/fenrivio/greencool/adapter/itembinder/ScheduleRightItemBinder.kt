/*
 * Binds CategoryItem rows through data binding and gives each row a ClickProxy. The proxy's
 * increase and decrease change the item's number and then pass the item to the optional onChange
 * callback. When bg is set, it colours each row's root. When bg is null, the layout's own
 * background stays.
 */
package com.fenrivio.greencool.adapter.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.fenrivio.greencool.bean.CategoryItem
import com.fenrivio.greencool.databinding.ItemYysmBinding

class ScheduleRightItemBinder (
    val bg:Int? = null,
    private val onChange:((CategoryItem)->Unit)?
) : QuickDataBindingItemBinder<CategoryItem,ItemYysmBinding>() {
    class ClickProxy constructor(
        private val dataBinding: ItemYysmBinding,
        private val onChange:((CategoryItem)->Unit)?
    ){
        fun increase(data: CategoryItem) {
            data.updateNumber(increase = true)
            notify(data)
        }

        fun decrease(data: CategoryItem) {
            data.updateNumber(increase = false)
            notify(data)
        }

        /**
         * Runs only after updateNumber, so the callback receives the item with its number already
         * changed. If onChange is null, the change happens without anyone being told.
         */
        fun notify(data: CategoryItem){
            onChange?.invoke(data)
        }
    }

    override fun convert(holder: BinderDataBindingHolder<ItemYysmBinding>, data: CategoryItem) {
        holder.dataBinding.item = data
        bg?.let {
            holder.dataBinding.root.setBackgroundColor(it)
        }
        // A new proxy is made on every bind, so it always holds the current callback.
        holder.dataBinding.proxy = ClickProxy(holder.dataBinding,onChange)
        // Applies item and proxy at once instead of waiting for the next frame. Without this, a
        // recycled row could briefly show the previous item.
        holder.dataBinding.executePendingBindings()
    }

    override fun onCreateDataBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemYysmBinding = ItemYysmBinding.inflate(layoutInflater, parent, false)
}
