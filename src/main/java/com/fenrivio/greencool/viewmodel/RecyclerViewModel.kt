/*
 * Shows up to three image entries from a clicked RecyclerModel in a three-column grid.
 * updateClickItem publishes the click and replaces the adapter data. Only a String binder is
 * registered, so String entries are the type this adapter renders.
 */
package com.fenrivio.greencool.viewmodel

import android.app.Application

import androidx.recyclerview.widget.GridLayoutManager

import com.github.tellebex.utils.ext.dip
import com.fenrivio.greencool.adapter.itembinder.RecyclerItemBinder
import com.fenrivio.greencool.base.BaseViewModel
import com.fenrivio.greencool.base.SingleLiveEvent
import com.fenrivio.greencool.bean.RecyclerModel
import com.fenrivio.greencool.ext.gridLayoutManager
import com.fenrivio.greencool.widget.SpaceDecoration

class RecyclerViewModel(app: Application) : BaseViewModel(app) {

    val clickItem = SingleLiveEvent<RecyclerModel>()
    /**
     * The spacing is 10dp converted to pixels for this app's display.
     */
    val decoration: SpaceDecoration = SpaceDecoration(app.dip(10), 0)

    init {
        commonAdapter.addItemBinder(String::class.java, RecyclerItemBinder())
    }

    /**
     * Each read builds a new three-column manager instead of reusing one.
     */
    override val gridLayoutManger: GridLayoutManager
        get() = app.gridLayoutManager(3)

    private fun setData(data: List<Any>) {
        commonAdapter.setNewInstance(data.toMutableList())
    }

    /**
     * A null item is still published, but the list is left unchanged. With five URLs, only the
     * first three are shown. toMutableList copies the subList view, so the adapter does not hold a
     * view of imgUrl.
     */
    fun updateClickItem(item: RecyclerModel?) {
        clickItem.value = item
        item?.imgUrl?.run {
            setData(if (size > 3) subList(0, 3) else this)
        }
    }
}
