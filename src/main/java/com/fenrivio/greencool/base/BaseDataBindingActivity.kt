/*
 * Adds data binding and a view model to BaseActivity. During initView the layout is bound, the
 * view model is created and attached, and only then do BaseActivity's initView and addObservers
 * run.
 */
package com.fenrivio.greencool.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.fenrivio.greencool.ext.getGenericClass
import com.fenrivio.greencool.ext.instaniateViewModel

abstract class BaseDataBindingActivity<V : ViewDataBinding, VM : BaseViewModel>(
    private val layoutId: Int,
    private val variableId: Int? = null
) : BaseActivity(layoutId) {

    private lateinit var _binding: V
    val mBinding: V
        get() = _binding

    private lateinit var _viewModel: VM
    val mViewModel: VM
        get() = _viewModel


    override fun initView(savedInstanceState: Bundle?) {
        initDataBinding()
        super.initView(savedInstanceState)
        addObservers()
    }

    private fun initDataBinding() {
        // Sets the content view a second time, after BaseActivity.onCreate has already set it.
        // Views looked up later therefore belong to the bound layout.
        val binding = DataBindingUtil.setContentView<V>(this, layoutId)
        // If getGenericClass returns null, _viewModel is never assigned, and reading mViewModel
        // throws UninitializedPropertyAccessException.
        getGenericClass<VM>()?.run {
            instaniateViewModel(this).let { viewModel ->
                lifecycle.addObserver(viewModel)
                variableId?.run { binding.setVariable(this, viewModel) }
                _viewModel = viewModel
            }
        }
        binding.lifecycleOwner = this
        _binding = binding
    }

    protected open fun addObservers() {
    }

}
