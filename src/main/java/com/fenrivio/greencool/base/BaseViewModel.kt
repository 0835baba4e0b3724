/*
 * Base ViewModel that collects RxJava subscriptions and disposes them when the ViewModel is
 * cleared. Because it is itself a Consumer<Disposable>, it can be passed where a subscription is
 * handed over, such as doOnSubscribe, and each subscription registers itself. It also gives
 * subclasses a vertical list manager, a four-column grid manager and an adapter.
 */
package com.fenrivio.greencool.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrivio.greencool.adapter.QuickBindingAdapter
import com.fenrivio.greencool.ext.gridLayoutManager
import com.fenrivio.greencool.ext.vLinearManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

open class BaseViewModel(protected val app: Application) : AndroidViewModel(app), DefaultLifecycleObserver,
  Consumer<Disposable> {
  private var mCompositeDisposable: CompositeDisposable? = null
  fun addSubscribe(d: Disposable?) {
    // The container is created on first use, and a null disposable is ignored.
    if (mCompositeDisposable == null) mCompositeDisposable = CompositeDisposable()
    d?.let { mCompositeDisposable?.add(it) }
  }

  override fun accept(t: Disposable?) {
    addSubscribe(t)
  }

  override fun onCleared() {
    // clear disposes every collected subscription and leaves the container usable.
    mCompositeDisposable?.clear()
  }

  /**
   * These are built once when the ViewModel is constructed, using the Application context.
   */
  open val vLayoutManger: LinearLayoutManager = app.vLinearManager()
  open val gridLayoutManger: GridLayoutManager = app.gridLayoutManager(4)
  open val commonAdapter = QuickBindingAdapter()
}
