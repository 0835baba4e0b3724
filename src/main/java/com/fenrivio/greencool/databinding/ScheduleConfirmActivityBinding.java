/*
 * Gives typed access to the views of the schedule_confirm_activity layout and holds the
 * ScheduleViewModel attached to it. Static inflate and bind methods create or attach an instance
 * through ViewDataBinding, which builds the concrete ScheduleConfirmActivityBindingImpl. That
 * subclass's constructor hands each located view here, where it is stored in a public final field.
 * The subclass's setVm later drives the proList RecyclerView from the model.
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

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.viewmodel.ScheduleViewModel;

public abstract class ScheduleConfirmActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView addAddr;

  @NonNull
  public final AppCompatImageView anchor;

  @NonNull
  public final AppCompatTextView anchor0;

  @NonNull
  public final RelativeLayout anchorLocation;

  @NonNull
  public final RelativeLayout anchorTime;

  @NonNull
  public final View appbar;

  @NonNull
  public final RelativeLayout beizhu;

  @NonNull
  public final View btmDivider;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final AppCompatTextView detail;

  @NonNull
  public final RelativeLayout fee;

  @NonNull
  public final AppCompatTextView hsy;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final RecyclerView proList;

  @NonNull
  public final AppCompatTextView proNum;

  @NonNull
  public final AppCompatTextView proPrice;

  @NonNull
  public final AppCompatTextView remark;

  @NonNull
  public final AppCompatTextView selectFee;

  @NonNull
  public final AppCompatImageView selectTime;

  @NonNull
  public final AppCompatTextView showRule;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView totalPrice;

  /**
   * Only the subclass's setVm writes this field; getVm returns null until then.
   */
  @Bindable
  protected ScheduleViewModel mVm;

  /**
   * The 22 view parameters run in alphabetical order of field name. The subclass's super call must
   * keep exactly this order, so adding or renaming a view means editing both signatures in step.
   */
  protected ScheduleConfirmActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addAddr, AppCompatImageView anchor, AppCompatTextView anchor0,
      RelativeLayout anchorLocation, RelativeLayout anchorTime, View appbar,
      RelativeLayout beizhu, View btmDivider, AppCompatTextView confirm, AppCompatTextView detail,
      RelativeLayout fee, AppCompatTextView hsy, AppCompatTextView locationText,
      RecyclerView proList, AppCompatTextView proNum, AppCompatTextView proPrice,
      AppCompatTextView remark, AppCompatTextView selectFee, AppCompatImageView selectTime,
      AppCompatTextView showRule, AppCompatTextView time, AppCompatTextView totalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAddr = addAddr;
    this.anchor = anchor;
    this.anchor0 = anchor0;
    this.anchorLocation = anchorLocation;
    this.anchorTime = anchorTime;
    this.appbar = appbar;
    this.beizhu = beizhu;
    this.btmDivider = btmDivider;
    this.confirm = confirm;
    this.detail = detail;
    this.fee = fee;
    this.hsy = hsy;
    this.locationText = locationText;
    this.proList = proList;
    this.proNum = proNum;
    this.proPrice = proPrice;
    this.remark = remark;
    this.selectFee = selectFee;
    this.selectTime = selectTime;
    this.showRule = showRule;
    this.time = time;
    this.totalPrice = totalPrice;
  }

  /**
   * Implementations accept null and schedule a rebind of the product list.
   */
  public abstract void setVm(@Nullable ScheduleViewModel vm);

  @Nullable
  public ScheduleViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ScheduleConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the deprecated overload that performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.schedule_confirm_activity and attaches it to root only when attachToRoot
    // is true. A null root leaves the top-level layout params unresolved.
    return ViewDataBinding.<ScheduleConfirmActivityBinding>inflateInternal(inflater, R.layout.schedule_confirm_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduleConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and false, so the returned tree is detached and must be added by the
    // caller.
    return ViewDataBinding.<ScheduleConfirmActivityBinding>inflateInternal(inflater, R.layout.schedule_confirm_activity, null, false, component);
  }

  public static ScheduleConfirmActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleConfirmActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding returned for this layout id. The view is expected to be the root of a
    // schedule_confirm_activity tree.
    return (ScheduleConfirmActivityBinding)bind(component, view, R.layout.schedule_confirm_activity);
  }
}
