package com.fenrivio.greencool.fragment

import androidx.fragment.app.Fragment

class MyFragment : Fragment() {
    companion object {
        fun newInstance(): MyFragment = MyFragment()
    }
}
