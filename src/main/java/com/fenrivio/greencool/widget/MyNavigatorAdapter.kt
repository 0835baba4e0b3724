/*
 * Supplies titles and an underline indicator for a tab strip bound to a ViewPager. The tab count
 * comes from the fragment list, and each title comes from titleList at the same index. Tapping a
 * title moves the pager to that page, and the indicator is a green line as wide as the title and
 * 2dp high.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.jetbrains.anko.dip

class MyNavigatorAdapter(val viewPager: ViewPager,
                         val list: List<Fragment>,
                         val titleList: List<String>) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // titleList needs at least as many entries as list, or getTitleView fails with an index
        // error.
        return list.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ColorTransitionPagerTitleView(context).apply {
            // The title colour blends from this grey to the darker selected grey as a tab becomes
            // selected.
            normalColor = Color.parseColor("#FF666666")
            selectedColor = Color.parseColor("#FF333333")
            text = titleList[index]
            textSize = 14f
            setOnClickListener {
                // The captured index ties each title to its own page, so tab 2 jumps straight to
                // page 2.
                viewPager.currentItem = index
            }
        }
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            setColors(Color.parseColor("#FF46AC00"))
            // With a null context the line height falls back to 0, giving a zero-height line.
            lineHeight = context?.dip(2)?.toFloat() ?: 0f
        }
    }

}
