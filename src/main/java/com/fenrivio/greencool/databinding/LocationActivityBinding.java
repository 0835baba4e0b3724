/*
 * Gives typed access to the views of the location_activity layout and holds the AddrViewModel
 * attached to it. The static inflate and bind methods go through ViewDataBinding, which creates
 * the concrete LocationActivityBindingImpl. That subclass's constructor passes every located view
 * to the constructor here, which stores each one in a public final field. Callers then hand a
 * model to setVm, which the subclass implements and which later drives the address list.
 */
package com.fenrivio.greencool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.fenrivio.greencool.R;
import com.fenrivio.greencool.viewmodel.AddrViewModel;

public abstract class LocationActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addrList;

  @NonNull
  public final AppCompatImageView anchor;

  @NonNull
  public final AppCompatImageView appbarBack;

  @NonNull
  public final AppCompatTextView appbarTitle;

  @NonNull
  public final AppCompatImageView clear;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatAutoCompleteTextView input;

  @NonNull
  public final MapView map;

  @NonNull
  public final MotionLayout motion;

  @NonNull
  public final View rootViewBg;

  @NonNull
  public final View searchBg;

  @NonNull
  public final Space sp;

  @Bindable
  protected AddrViewModel mVm;

  /**
   * Parameters run in alphabetical order of field name, not in slot order. The subclass must pass
   * each cast slot in exactly this position, so adding a view means changing both signatures
   * together. _localFieldCount tells the base class how many observable fields to watch.
   */
  protected LocationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView addrList, AppCompatImageView anchor, AppCompatImageView appbarBack,
      AppCompatTextView appbarTitle, AppCompatImageView clear, AppCompatTextView confirm, View divider,
      AppCompatAutoCompleteTextView input, MapView map, MotionLayout motion, View rootViewBg,
      View searchBg, Space sp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addrList = addrList;
    this.anchor = anchor;
    this.appbarBack = appbarBack;
    this.appbarTitle = appbarTitle;
    this.clear = clear;
    this.confirm = confirm;
    this.divider = divider;
    this.input = input;
    this.map = map;
    this.motion = motion;
    this.rootViewBg = rootViewBg;
    this.searchBg = searchBg;
    this.sp = sp;
  }

  /**
   * Implementations store the model and decide whether a rebind follows. Null is accepted.
   */
  public abstract void setVm(@Nullable AddrViewModel vm);

  @Nullable
  public AddrViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component. The deprecated overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.location_activity and, when attachToRoot is true, adds the result to root.
    // A null root gives a detached tree whose top-level layout params are not resolved against a
    // parent.
    return ViewDataBinding.<LocationActivityBinding>inflateInternal(inflater, R.layout.location_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is never attached and the caller must
    // add binding.getRoot() itself.
    return ViewDataBinding.<LocationActivityBinding>inflateInternal(inflater, R.layout.location_activity, null, false, component);
  }

  public static LocationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding returns for this layout id. The view is expected to
    // be the root of an inflated location_activity tree.
    return (LocationActivityBinding)bind(component, view, R.layout.location_activity);
  }
}
