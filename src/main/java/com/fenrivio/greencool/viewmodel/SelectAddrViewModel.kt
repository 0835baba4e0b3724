/*
 * Lists saved addresses as NewAddrModel rows through SelectAddrItemBinder, which is built with
 * this view model. Edit, delete and select events are public for observers. setCurrentAddr
 * forwards the current address to the binder.
 */
package com.fenrivio.greencool.viewmodel

import android.app.Application

import com.fenrivio.greencool.adapter.itembinder.SelectAddrItemBinder
import com.fenrivio.greencool.base.BaseViewModel
import com.fenrivio.greencool.base.SingleLiveEvent
import com.fenrivio.greencool.bean.NewAddrModel

class SelectAddrViewModel(app: Application) : BaseViewModel(app) {

    val editAction = SingleLiveEvent<NewAddrModel>()
    val deleteAction = SingleLiveEvent<NewAddrModel>()
    val onSelectAction = SingleLiveEvent<NewAddrModel>()

    private val itemBinder = SelectAddrItemBinder(this)

    init {
        commonAdapter.addItemBinder(NewAddrModel::class.java, itemBinder)
    }

    /**
     * A null item is ignored, and the binder keeps any address set earlier.
     */
    fun setCurrentAddr(item: NewAddrModel?) {
        item?.run {
            itemBinder.setCurrentAddr(this)
        }
    }
}
