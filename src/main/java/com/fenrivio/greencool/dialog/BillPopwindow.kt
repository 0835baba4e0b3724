/*
 * Shows a drop-down bill filter with three text rows, marks the chosen row with a check drawable
 * at its end, and reports the picked type code to the caller. onCreate wires each row to setType
 * with its code, then marks the row matching defaultType. A tap clears the mark from all three
 * rows, marks the tapped row, dismisses the popup and calls onclick with the code after a delay.
 */
package com.fenrivio.greencool.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.github.tellebex.utils.ext.doOnClick
import com.fenrivio.greencool.R
import com.fenrivio.greencool.ext.setDrawableEnd
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * Filter popup for bills: all (0), income (1) or outcome (2).
 */
@SuppressLint("ViewConstructor")
class BillPopwindow(
    ctx: Context,
    private val defaultType: Int,
    private val onclick: (Int) -> Unit
) : PartShadowPopupView(ctx) {

    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.all).doOnClick {
            setType(it, 0)
        }

        findViewById<AppCompatTextView>(R.id.income).doOnClick {
            setType(it, 1)
        }

        findViewById<AppCompatTextView>(R.id.outcome).doOnClick {
            setType(it, 2)
        }

        // Any value other than 1 or 2 falls to the all row; for example, defaultType 5 marks all.
        when (defaultType) {
            1 -> {
                findViewById<AppCompatTextView>(R.id.income)
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.outcome)
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.all)
            }
        }.setDrawableEnd()
    }


    /**
     * Only TextView rows can hold a compound drawable, so other views are left unchanged.
     */
    private fun View.setDrawableEnd() {
        if (this is TextView) {
            setDrawableEnd(R.drawable.icon_yes2)
        }
    }

    private fun clearDrawableEnd(vararg v: View) {
        v.forEach {
            if (it is TextView) {
                it.setDrawableEnd(null)
            }
        }
    }

    private fun setType(v: View, type: Int) {
        // Clearing every row first keeps exactly one row marked after each tap.
        clearDrawableEnd(
            findViewById<AppCompatTextView>(R.id.all),
            findViewById<AppCompatTextView>(R.id.income),
            findViewById<AppCompatTextView>(R.id.outcome),
        )
        v.setDrawableEnd()

        dismiss()
        // Report the choice after the dismiss animation has started
        postDelayed({
            onclick(type)
        }, 200)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bill_filter
    }
}
