/*
 * LiveData that delivers each set value at most once. setValue raises a pending flag, and the
 * wrapped observer clears it with compareAndSet before forwarding the value, so an observer that
 * resubscribes is not sent the old value again. With several observers, only the first one to
 * clear the flag is notified.
 */
package com.fenrivio.greencool.base

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>(value: T? = null) : MutableLiveData<T>(value) {
  private val mPending = AtomicBoolean(false)
  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    if (hasActiveObservers()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
    }
    // Observe the internal MutableLiveData
    super.observe(owner, Observer { t ->
      if (mPending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    })
  }
  @MainThread
  override fun setValue(t: T?) {
    mPending.set(true)
    super.setValue(t)
  }

  @MainThread
  fun call() {
    // Setting null goes through setValue, so it still raises the flag and reaches the observer as
    // a new event.
    value = null
  }

  companion object {
    private const val TAG = "SingleLiveEvent"
  }
}
