/*
 * A bottom navigation bar that fills itself at construction with three fixed tabs, home, order and
 * my, each with its own active and inactive icon, on a static white background with the first tab
 * selected.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.util.AttributeSet
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.fenrivio.greencool.R

class BottomNavBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BottomNavigationBar(context, attrs, defStyleAttr) {

    /**
     * Items and style are chained before initialise(), which builds the bar from them.
     */
    init {
        addItem(BottomNavigationItem(R.mipmap.tab_home, resources.getString(R.string.home)).setInactiveIconResource(R.mipmap.tab_home_normal))
                .addItem(BottomNavigationItem(R.mipmap.tab_order, resources.getString(R.string.order)).setInactiveIconResource(R.mipmap.tab_order_normal))
                .addItem(BottomNavigationItem(R.mipmap.tab_my, resources.getString(R.string.my)).setInactiveIconResource(R.mipmap.tab_my_normal))
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor(R.color.white)
                .setFirstSelectedPosition(0)
                .initialise()
    }

    /**
     * Index follows the order the items were added: 0 is home, 1 is order, 2 is my.
     */
    fun setTab(index: Int) {
        selectTab(index)
    }

}
