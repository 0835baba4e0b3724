// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator:
// a line of lineHeight along the bottom under the selected title, as wide as the title (or, in
// MODE_WRAP_CONTENT, as its text), in the page's colour from setColors.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context?) : View(context), IPagerIndicator {

    companion object {
        const val MODE_WRAP_CONTENT = 1
    }

    /** 0: as wide as the title; MODE_WRAP_CONTENT: as wide as its text. */
    var mode = 0
    var lineHeight = 0f

    private var colors = intArrayOf()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var title: View? = null

    fun setColors(vararg colors: Int) {
        this.colors = colors
    }

    override fun onPageSelected(index: Int, title: View) {
        this.title = title
        if (colors.isNotEmpty()) paint.color = colors[index % colors.size]
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val title = title ?: return
        val width = if (mode == MODE_WRAP_CONTENT && title is TextView) title.paint.measureText(title.text.toString())
        else title.width.toFloat()
        val left = title.left + (title.width - width) / 2
        canvas.drawRect(left, height - lineHeight, left + width, height.toFloat(), paint)
    }
}
