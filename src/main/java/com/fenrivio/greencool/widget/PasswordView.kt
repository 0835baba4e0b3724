/*
 * An EditText that hides its own text and cursor and draws six outlined cells, with a filled dot
 * for each character typed. The input type and the length filter limit entry to six numeric
 * characters. onTextChanged hands the text to the listener whenever its length reaches six.
 */
package com.fenrivio.greencool.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A six-digit password input: six boxes, a dot for each digit typed. The listener hears the
 * password once the sixth digit is in.
 */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface InputListener {
        fun onInputCompleted(input: String)
    }

    private var listener: InputListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        isCursorVisible = false
        // With transparent text and no background, and with onDraw not calling super, the boxes
        // and dots are the only visible content.
        setTextColor(Color.TRANSPARENT)
        background = null
    }

    fun setInputListener(listener: InputListener) {
        this.listener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // This fires on every change that leaves six characters, so deleting the last digit and
        // typing it again reports the password again.
        if (text?.length == LENGTH) listener?.onInputCompleted(text.toString())
    }

    override fun onDraw(canvas: Canvas) {
        // Example: width 600 and height 100 give cell 100. The boxes are inset 4px, and the dots
        // sit at x = 50, 150, … with radius min(100, 100) / 8 = 12.5.
        val cell = width / LENGTH.toFloat()
        paint.color = Color.GRAY
        paint.style = Paint.Style.STROKE
        for (i in 0 until LENGTH) canvas.drawRect(i * cell + 4, 4f, (i + 1) * cell - 4, height - 4f, paint)
        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL
        for (i in 0 until (text?.length ?: 0)) canvas.drawCircle(i * cell + cell / 2, height / 2f, minOf(cell, height.toFloat()) / 8, paint)
    }

    companion object {
        private const val LENGTH = 6
    }
}
