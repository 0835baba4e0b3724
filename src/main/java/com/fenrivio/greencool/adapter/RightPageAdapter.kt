/*
 * Pager adapter that serves fragments from a fixed list by position. The page count is the list
 * size, and each page is the same fragment instance that the list holds.
 */
package com.fenrivio.greencool.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RightPageAdapter(fragmentManager: FragmentManager, val list: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
