/*
 * Gives typed access to the views of the schedule_activity layout and holds the ScheduleViewModel
 * attached to it. Static inflate and bind methods create or attach an instance through
 * ViewDataBinding, which builds the concrete ScheduleActivityBindingImpl. That subclass's
 * constructor supplies each located view, and the constructor here stores it in a public final
 * field. setVm is left to the subclass.
 */
package com.fenrivio.greencool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.viewmodel.ScheduleViewModel;

public abstract class ScheduleActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView anchor;

  @NonNull
  public final AppCompatTextView anchor0;

  @NonNull
  public final AppCompatTextView anchor2;

  @NonNull
  public final View appbar;

  @NonNull
  public final AppCompatImageView ashbin;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final View btmDivider;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView left;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final ViewPager2 right;

  @NonNull
  public final RelativeLayout tip;

  /**
   * Only the subclass's setVm writes this field; until then getVm returns null.
   */
  @Bindable
  protected ScheduleViewModel mVm;

  /**
   * Parameters are in alphabetical order of field name. The subclass's super call must match this
   * order position by position, whatever slot each view came from.
   */
  protected ScheduleActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView anchor, AppCompatTextView anchor0, AppCompatTextView anchor2, View appbar,
      AppCompatImageView ashbin, AppCompatTextView badge, View btmDivider, AppCompatTextView confirm,
      AppCompatTextView desc, View divider, RecyclerView left, AppCompatTextView price,
      ViewPager2 right, RelativeLayout tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchor = anchor;
    this.anchor0 = anchor0;
    this.anchor2 = anchor2;
    this.appbar = appbar;
    this.ashbin = ashbin;
    this.badge = badge;
    this.btmDivider = btmDivider;
    this.confirm = confirm;
    this.desc = desc;
    this.divider = divider;
    this.left = left;
    this.price = price;
    this.right = right;
    this.tip = tip;
  }

  /**
   * Accepts null, and the subclass decides whether a rebind follows.
   */
  public abstract void setVm(@Nullable ScheduleViewModel vm);

  @Nullable
  public ScheduleViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the deprecated overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.schedule_activity, attaching the result to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ScheduleActivityBinding>inflateInternal(inflater, R.layout.schedule_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds binding.getRoot() itself.
    return ViewDataBinding.<ScheduleActivityBinding>inflateInternal(inflater, R.layout.schedule_activity, null, false, component);
  }

  public static ScheduleActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding returned for this layout id. The view is expected to be the root of a
    // schedule_activity tree.
    return (ScheduleActivityBinding)bind(component, view, R.layout.schedule_activity);
  }
}
