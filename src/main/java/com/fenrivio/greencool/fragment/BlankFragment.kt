/*
 * Shows the activity_main layout and does nothing in its lazy-load hook.
 */
package com.fenrivio.greencool.fragment

import com.fenrivio.greencool.R
import com.fenrivio.greencool.base.BaseLazyFragment

class BlankFragment : BaseLazyFragment() {
    override fun onLazyLoad() {
    }

    override fun contentView(): Int = R.layout.activity_main
}
