/*
 * Backs a tabbed pager with a fixed list of fragments: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.fenrivio.greencool.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per tab, in list order.
 */
class TabPagerAdapter(fragmentManager: FragmentManager, val list: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
