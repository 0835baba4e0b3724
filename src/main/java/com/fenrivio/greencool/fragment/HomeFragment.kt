/*
 * Delegates layout and data loading to a Role. contentView takes the layout id from it, and the
 * lazy load first calls initRole with the view, then loadDataFromServer, in that order.
 */
package com.fenrivio.greencool.fragment

import com.fenrivio.greencool.base.BaseLazyFragment
import com.fenrivio.greencool.fragment.holder.Role
import com.fenrivio.greencool.fragment.holder.RoleImpl

class HomeFragment : BaseLazyFragment() {
    override fun onLazyLoad() {
        currentRole.initRole(this, view)
        currentRole.loadDataFromServer(this, view)
    }

    /**
     * Initialized when the fragment is constructed, so it is already set when contentView is asked
     * for the layout.
     */
    private val currentRole:Role<HomeFragment> = RoleImpl()

    override fun contentView(): Int = currentRole.getRoleLayoutId()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
