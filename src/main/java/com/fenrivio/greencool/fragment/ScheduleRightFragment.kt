/*
 * Lists the items of one Category, which arrives serialized in the fragment arguments. Each item
 * change from the binder goes to the activity-scoped ScheduleViewModel through addProduct.
 * onCreateView reads the category and onViewCreated fills the list. onSaveInstanceState saves the
 * shown items, and on recreation those saved items replace the category's own list, so edits are
 * kept.
 */
package com.fenrivio.greencool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.fenrivio.greencool.R
import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder
import com.fenrivio.greencool.bean.Category
import com.fenrivio.greencool.bean.CategoryItem
import com.fenrivio.greencool.bean.Constants
import com.fenrivio.greencool.ext.vLinearManager
import com.fenrivio.greencool.viewmodel.ScheduleViewModel

class ScheduleRightFragment : Fragment() {

    private var category: Category? = null

    /**
     * Scoped to the host activity, so every category page reports into the same ViewModel
     * instance.
     */
    private val viewModel: ScheduleViewModel by activityViewModels()

    /**
     * The viewModel delegate is only read when onChange fires, which happens once items are on
     * screen and the fragment is attached.
     */
    private val binder = ScheduleRightItemBinder(onChange = {
        viewModel.addProduct(it)
    })
    /**
     * Created with the fragment instance, not the view, so one adapter serves every view this
     * fragment inflates.
     */
    private var adapter = QuickBindingAdapter().apply {
        addItemBinder(CategoryItem::class.java, binder, null)
    }

    companion object {
        /**
         * The category is passed through the arguments Bundle, so it is restored when the system
         * recreates the fragment; it must be Serializable.
         */
        fun newInstance(category: Category): ScheduleRightFragment {
            val fragment = ScheduleRightFragment()
            val bundle = Bundle()
            bundle.putSerializable(Constants.KEY1, category)
            fragment.arguments = bundle
            return fragment
        }
        const val  SAVE_ITEM_KEY = "SAVE_ITEM_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing or mistyped argument leaves category null, and the list then starts empty.
        category = arguments?.getSerializable(Constants.KEY1) as? Category
        return inflater.inflate(R.layout.fragment_schedule_right, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // After a rotation, the saved list takes priority over category.list, so item changes made
        // before are shown, not the original data.
        val items = if (savedInstanceState?.getParcelableArrayList<CategoryItem>(SAVE_ITEM_KEY) != null ) {
            savedInstanceState.getParcelableArrayList<CategoryItem>(SAVE_ITEM_KEY)
        } else  {
            category?.list
        }
        view.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = this@ScheduleRightFragment.context?.vLinearManager()
            adapter = this@ScheduleRightFragment.adapter
            this@ScheduleRightFragment.adapter.setList(items)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If the adapter's data is not an ArrayList, null is stored, and onViewCreated falls back
        // to the category's list.
        outState.putParcelableArrayList(SAVE_ITEM_KEY, adapter.data as? ArrayList<CategoryItem>)
    }

}
