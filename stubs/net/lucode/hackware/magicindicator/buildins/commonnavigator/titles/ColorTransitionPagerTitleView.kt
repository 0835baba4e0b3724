// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView:
// a centred page title in normalColor, in selectedColor while its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ColorTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {

    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
    }

    override fun onSelected() = setTextColor(selectedColor)

    override fun onDeselected() = setTextColor(normalColor)
}
