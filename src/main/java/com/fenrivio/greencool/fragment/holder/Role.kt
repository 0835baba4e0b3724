package com.fenrivio.greencool.fragment.holder

import android.view.View
import com.fenrivio.greencool.bean.IndexModel

/**
 * What the home page shows and does for the current role; host is the page, root its view.
 */
interface Role<T> {
    fun initRole(host: T, root: View?)

    fun getRoleLayoutId(): Int

    fun loadDataFromServer(host: T, root: View?)

    fun updateView(host: T, root: View?, model: IndexModel?)

    fun setupListener(host: T, root: View?)
}
