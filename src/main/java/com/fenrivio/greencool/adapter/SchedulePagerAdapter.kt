/*
 * ViewPager2 adapter with one page per Category. The page count follows the list size, and each
 * page is a ScheduleRightFragment built for the category at that position.
 */
package com.fenrivio.greencool.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenrivio.greencool.bean.Category
import com.fenrivio.greencool.fragment.ScheduleRightFragment

class SchedulePagerAdapter(val list: List<Category>, fa: FragmentActivity) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int {
        return list.size
    }

    private val fragmentName = "com.github.lorrefen.fragment.ScheduleRightFragment"

    override fun createFragment(position: Int): Fragment {
        // A new fragment is created each time the pager asks, so the list order must stay stable
        // while the pager uses it.
        return ScheduleRightFragment.newInstance(list[position])
    }

}
