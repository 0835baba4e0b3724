// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator:
// a View drawn over the titles that marks the selected page's title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.view.View

interface IPagerIndicator {
    fun onPageSelected(index: Int, title: View)
}
