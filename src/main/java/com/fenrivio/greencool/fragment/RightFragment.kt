/*
 * Shows a fixed list of items passed in at construction and toggles an item's selection on each
 * tap. Each toggle is mirrored into the shared AcceptDetailActivity.infoList, with numeric ids
 * used to avoid duplicates.
 */
package com.fenrivio.greencool.fragment

import com.fenrivio.greencool.R
import com.fenrivio.greencool.activity.AcceptDetailActivity
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.RightInfoBinder
import com.fenrivio.greencool.base.BaseLazyFragment
import com.fenrivio.greencool.bean.AddInfoModel
import com.fenrivio.greencool.ext.vLinearManager
import kotlinx.android.synthetic.main.right_adapter.*

class RightFragment(val list: List<AddInfoModel.CategoryBean.ListBean> = emptyList()) : BaseLazyFragment() {
    override fun contentView() = R.layout.right_adapter
    override fun onLazyLoad() {
        recycler_view.layoutManager = activity?.vLinearManager()
        val  mAdapter = QuickBindingAdapter()
        mAdapter.addItemBinder(
            AddInfoModel.CategoryBean.ListBean::class.java,
            RightInfoBinder(), null
        )


        // The list comes from the constructor and is empty by default.
        mAdapter.setList(list)
        recycler_view.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.data[position] as AddInfoModel.CategoryBean.ListBean
            // The flag is flipped on the model object itself, so the selection stays with that
            // instance.
            model.isSelect = !model.isSelect
            val idList = AcceptDetailActivity.infoList.map { it.id.toInt() }

            if (model.isSelect) {
                // The id check stops a second copy of an item from being added when it is already
                // in the shared list.
                if (!idList.contains(model.id.toInt()))
                    AcceptDetailActivity.infoList.add(model)
            } else {
                if (idList.contains(model.id.toInt()))
                    // The id check decides whether to remove, but the removal itself is done by
                    // the model object.
                    AcceptDetailActivity.infoList.remove(model)
            }
            // A full refresh redraws the tapped row with its new selection state.
            adapter.notifyDataSetChanged()
        }
    }
}
