/*
 * Fragment base that calls onLazyLoad only once two things are true: the activity has been created
 * and the user-visible hint is set. It runs once for each view that is created. onCreateView
 * inflates the layout from contentView() and keeps the root in viewInfo.
 */
package com.fenrivio.greencool.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * 懒加载fragment基类
 */
abstract class BaseLazyFragment : Fragment() {
    lateinit var viewInfo: View
    private var isPrepared = false
    private var isLazyLoaded: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isPrepared = true
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    private fun lazyLoad() {
        // Whichever of the two signals comes last triggers the load. Example:
        // setUserVisibleHint(true) before onActivityCreated does nothing because isPrepared is
        // false; onActivityCreated then loads. Later hints are ignored because isLazyLoaded is
        // true.
        if (userVisibleHint && isPrepared && !isLazyLoaded) {
            onLazyLoad()
            isLazyLoaded = true
        }
    }

    abstract fun onLazyLoad()

    // A view made again later (the fragment kept, its view destroyed) gets its own lazy load.
    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        isLazyLoaded = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = contentView()
        // The layout is inflated with a null parent, so the root's layout params from XML are not
        // applied. A fragment with no activity throws NullPointerException here.
        viewInfo = activity?.layoutInflater?.inflate(contentView,null)?:
                throw NullPointerException()
        return viewInfo
    }

    @LayoutRes
    abstract fun contentView(): Int
}
