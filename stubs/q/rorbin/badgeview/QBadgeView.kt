// Stand-in for QBadgeView's q.rorbin.badgeview.QBadgeView: a red round badge with a white number, drawn over the
// top-right corner of the bound view (in the view's overlay), hidden while the number is 0.
package q.rorbin.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Draws the badge as a Drawable in the target's overlay, unlike the library's QBadgeView, which is
 * a View; a negative number is drawn as text here, where the library shows a plain dot.
 */
class QBadgeView(context: Context) : Drawable(), Badge {

    private val density = context.resources.displayMetrics.density
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 11 * density
    }
    private var padding = 5 * density
    private var number = 0
    private var target: View? = null

    fun bindTarget(target: View): Badge {
        this.target = target
        target.overlay.add(this)
        return this
    }

    override fun setBadgeTextSize(size: Float, isDpValue: Boolean) = apply {
        text.textSize = if (isDpValue) size * density else size
        target?.invalidate()
    }

    override fun setBadgePadding(padding: Float, isDpValue: Boolean) = apply {
        this.padding = if (isDpValue) padding * density else padding
        target?.invalidate()
    }

    override fun setBadgeNumber(badgeNumber: Int) = apply {
        number = badgeNumber
        target?.invalidate()
    }

    override fun draw(canvas: Canvas) {
        val target = target ?: return
        if (number == 0) return
        val label = number.toString()
        val height = text.descent() - text.ascent() + 2 * padding
        val width = maxOf(height, text.measureText(label) + 2 * padding)
        val right = target.width.toFloat()
        canvas.drawRoundRect(right - width, 0f, right, height, height / 2, height / 2, background)
        canvas.drawText(label, right - width / 2, padding - text.ascent(), text)
    }

    override fun setAlpha(alpha: Int) {
        background.alpha = alpha
        text.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        background.colorFilter = colorFilter
        text.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
