package com.github.tellebex.utils.thread

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [action] on the main thread after [delay] ms, unless the owner is destroyed by then.
 */
fun LifecycleOwner.postDelay(delay: Number = 500, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) action()
    }, delay.toLong())
}
