/*
 * Adds data binding and a view model to the list activity. The layout is inflated through
 * DataBindingUtil, and the view model class is read from the VM type argument. The view model is
 * then created, made a lifecycle observer and bound under variableId when one is given.
 */
package com.fenrivio.greencool.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.fenrivio.greencool.ext.getGenericClass
import com.fenrivio.greencool.ext.instaniateViewModel

abstract class BaseListBindingActivity<V : ViewDataBinding, VM : BaseViewModel>(
    private val layoutId: Int,
    private val variableId: Int? = null
) :
    BaseListActivity(layoutId) {
    private lateinit var _binding: V
    private lateinit var _viewModel: VM

    val mBinding get() = _binding
    val mViewModel get() = _viewModel

    override fun initView(savedInstanceState: Bundle?) {
        // Binding comes first because it sets the content view that the parent's initView searches
        // for the list views; addObservers runs after mViewModel is set.
        initDataBinding()
        super.initView(savedInstanceState)
        addObservers()
    }

    private

    fun initDataBinding() {
        _binding = DataBindingUtil.setContentView(this, layoutId)
        val modelVM = getGenericClass<VM>()

        // _viewModel is only assigned when getGenericClass returns a class.
        modelVM?.let { viewModelClass ->
            _viewModel = instaniateViewModel(viewModelClass)
            lifecycle.addObserver(_viewModel)
            if (variableId != null) _binding.setVariable(variableId, _viewModel)
        }
        _binding.lifecycleOwner = this
    }

    open protected fun addObservers() {}
}
