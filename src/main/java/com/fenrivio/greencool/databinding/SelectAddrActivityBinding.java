/*
 * Gives typed access to the views of the address-selection layout and to its view model variable;
 * the concrete subclass does the binding work. Every inflate overload ends in inflateInternal with
 * this layout, and bind wraps a view already inflated from it. Overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.fenrivio.greencool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.viewmodel.SelectAddrViewModel;
import com.fenrivio.greencool.widget.RefreshView;

/**
 * Typed view holder for R.layout.select_addr_activity. mVm is the only bound variable.
 */
public abstract class SelectAddrActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView add;

  @NonNull
  public final RecyclerView smartRecyclerView;

  @NonNull
  public final RefreshView swipeRefresh;

  @Bindable
  protected SelectAddrViewModel mVm;

  /**
   * The view fields are final and are set once here from the views found in the layout.
   */
  protected SelectAddrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView add, RecyclerView smartRecyclerView, RefreshView swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.smartRecyclerView = smartRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * The concrete binding stores the model and schedules a rebind.
   */
  public abstract void setVm(@Nullable SelectAddrViewModel vm);

  @Nullable
  public SelectAddrViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static SelectAddrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the layout is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectAddrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectAddrActivityBinding>inflateInternal(inflater, R.layout.select_addr_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SelectAddrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectAddrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the root view gets no layout params until something attaches it.
    return ViewDataBinding.<SelectAddrActivityBinding>inflateInternal(inflater, R.layout.select_addr_activity, null, false, component);
  }

  public static SelectAddrActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectAddrActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from select_addr_activity.
    return (SelectAddrActivityBinding)bind(component, view, R.layout.select_addr_activity);
  }
}
