/*
 * A compound row view that inflates a fixed layout into itself and fills it from XML attributes: a
 * label, title and subtitle fields with hints, a right icon and a divider. Attributes are read
 * once at construction and handed to setupView, which sets texts, visibility and edit behaviour.
 * Afterwards, callers reach the fields and the icon through the first child view.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenrivio.greencool.R
import com.fenrivio.greencool.ext.forbiddenFocus

class WidgetHorizontal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot true, inflate returns this view itself, so later lookups search the
        // whole widget.
        val rootView = LayoutInflater.from(context).inflate(R.layout.widget_horizontal_wrapper, this, true)
        parseAttr(context, attrs, rootView)
    }

    private fun parseAttr(context: Context, attrs: AttributeSet?, rootView: View) {
        // When the attributes are absent, the divider and editing both default to true.
        context.obtainStyledAttributes(attrs, R.styleable.WidgetHorizontal).apply {
            setupView(rootView,
                    getString(R.styleable.WidgetHorizontal_label_text),
                    getString(R.styleable.WidgetHorizontal_title),
                    getString(R.styleable.WidgetHorizontal_subtitle),
                    getBoolean(R.styleable.WidgetHorizontal_divider, true),
                    getDrawable(R.styleable.WidgetHorizontal_right_icon),
                    getString(R.styleable.WidgetHorizontal_edithint),
                    getString(R.styleable.WidgetHorizontal_subedithint),
                    getBoolean(R.styleable.WidgetHorizontal_edit_enabled, true))
            // The TypedArray must be recycled once every value has been read.
            recycle()
        }
    }

    private fun setupView(rootView: View,
                          labelText: String?, title: String?,
                          subtitle: String?, divider: Boolean,
                          rightIcon: Drawable?, titleHint: String?,
                          subTitleHint: String?, editable: Boolean) {
        setText(rootView, R.id.label, labelText)
        setText(rootView, R.id.title, title)
        // Only the subtitle is hidden when empty; the label and title fall back to an empty
        // string.
        setText(rootView, R.id.subtitle, subtitle, true)

        rootView.getView<View>(R.id.divider)?.let {
            // INVISIBLE keeps the divider's space, so the row height stays the same.
            it.visibility = if (divider) View.VISIBLE else View.INVISIBLE
        }
        rootView.getView<ImageView>(R.id.right)?.also { img ->
            rightIcon?.let {
                img.setImageDrawable(it)
            }
        }
        // This treats the view with id title as an EditText, even though setText reaches it as a
        // TextView.
        rootView.getView<EditText>(R.id.title)?.also { edit ->
            if (!editable) {
                edit.forbiddenFocus(true)
            }
            edit.hint = titleHint
        }
        rootView.getView<EditText>(R.id.subtitle)?.also { edit ->
            if (!editable) {
                edit.forbiddenFocus(true)
                // Focus is blocked, so a finished touch goes to performClick and a click listener
                // still reacts once per tap. The returned value decides whether the touch is
                // consumed.
                edit.setOnTouchListener { v, event -> if (event.action == MotionEvent.ACTION_UP) edit.performClick() else true }
            }
            edit.hint = subTitleHint
            // This replaces the text-based visibility set earlier: a subtitle with text but no
            // hint ends up GONE, while one with a hint but no text is shown.
            edit.visibility = if (subTitleHint.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setIconClickListener(action: () -> Unit) {
        // Does nothing when there is no child or no right icon.
        getChildAt(0)?.getView<View>(R.id.right)?.setOnClickListener { action() }
    }

    /**
     * The field is looked up again on every read and is null if it is missing.
     */
    val inputText: EditText?
        get() = getChildAt(0).getView(R.id.title)

    val subInputText: EditText?
        get() = getChildAt(0).getView(R.id.subtitle)

    /**
     * A null receiver gives null instead of throwing, so callers chain it with ?.
     */
    private fun <T : View> View?.getView(id: Int): T? {
        return this?.findViewById<T>(id)
    }

    private fun setText(rootView: View, id: Int, text: String?, goneIfNull: Boolean = false) {
        val tv = rootView.getView<TextView>(id)
        // Only the subtitle call passes goneIfNull; a null or empty text then hides the view and
        // leaves its text unset.
        if (goneIfNull && text.isNullOrEmpty()) {
            tv?.visibility = View.GONE
            return
        }
        tv?.text = text ?: ""
    }

}
