// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator:
// a row of the adapter's title views (sharing the width equally in adjust mode) with its indicator drawn over
// them; the title of the selected page is marked selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context?) : FrameLayout(context) {

    var isAdjustMode = false
    var adapter: CommonNavigatorAdapter? = null

    private var titles: List<IPagerTitleView> = emptyList()
    private var indicator: IPagerIndicator? = null

    /** Builds the titles and the indicator from the adapter; MagicIndicator calls it when it takes this navigator. */
    internal fun build() {
        removeAllViews()
        val adapter = adapter ?: return
        val row = LinearLayout(context)
        titles = (0 until adapter.getCount()).map { adapter.getTitleView(context, it) }
        for (title in titles) {
            row.addView(title as View, if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        indicator = adapter.getIndicator(context).also { addView(it as View, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
        onPageSelected(0)
    }

    fun onPageSelected(index: Int) {
        titles.forEachIndexed { i, title -> if (i == index) title.onSelected() else title.onDeselected() }
        titles.getOrNull(index)?.let { indicator?.onPageSelected(index, it as View) }
    }
}
