// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.ViewPagerHelper: keeps an indicator on the
// pager's current page.
package net.lucode.hackware.magicindicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {

    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                magicIndicator.navigator?.onPageSelected(position)
            }
        })
        magicIndicator.navigator?.onPageSelected(viewPager.currentItem)
    }
}
