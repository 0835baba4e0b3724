/*
 * Typed handle on the views of the cycle_activity layout plus its single bindable variable, a
 * RecyclerViewModel. The static inflate and bind methods all route into ViewDataBinding for
 * R.layout.cycle_activity, passing the default binding component when the caller gives none, and
 * return the concrete instance. The constructor only stores the views it receives; pushing
 * view-model values into them is left to the subclass that implements setVm.
 */
package com.fenrivio.greencool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.fenrivio.greencool.R;
import com.fenrivio.greencool.viewmodel.RecyclerViewModel;

public abstract class CycleActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView addr;

    @NonNull
    public final View anchor;

    @NonNull
    public final View appbar;

    @NonNull
    public final View btm;

    @NonNull
    public final AppCompatTextView checkPrice;

    @NonNull
    public final AppCompatTextView desc;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final MapView map;

    @NonNull
    public final ConstraintLayout motion;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final AppCompatImageView navi;

    @NonNull
    public final AppCompatImageView phone;

    @NonNull
    public final RecyclerView pics;

    /**
     * Last view model passed to setVm; null until one is set, and getVm returns it without side
     * effects.
     */
    @Bindable
    protected RecyclerViewModel mVm;

    /**
     * Receives views the subclass has already located; _localFieldCount tells the base class how
     * many observable fields it will track.
     */
    protected CycleActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView addr, View anchor, View appbar, View btm, AppCompatTextView checkPrice,
        AppCompatTextView desc, Guideline guideline, MapView map, ConstraintLayout motion,
        AppCompatTextView name, AppCompatImageView navi, AppCompatImageView phone,
        RecyclerView pics) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addr = addr;
        this.anchor = anchor;
        this.appbar = appbar;
        this.btm = btm;
        this.checkPrice = checkPrice;
        this.desc = desc;
        this.guideline = guideline;
        this.map = map;
        this.motion = motion;
        this.name = name;
        this.navi = navi;
        this.phone = phone;
        this.pics = pics;
    }

    /**
     * Implementations store the model and schedule a rebind; with null, the next pass binds null
     * texts.
     */
    public abstract void setVm(@Nullable RecyclerViewModel vm);

    @Nullable
    public RecyclerViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static CycleActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CycleActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CycleActivityBinding>inflateInternal(inflater, R.layout.cycle_activity, root, attachToRoot, component);
    }

    @NonNull
    public static CycleActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is not attached and gets no parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CycleActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<CycleActivityBinding>inflateInternal(inflater, R.layout.cycle_activity, null, false, component);
    }

    @NonNull
    public static CycleActivityBinding bind(@NonNull View view) {
        // Wraps a view that already holds the inflated cycle_activity layout instead of inflating
        // a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CycleActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (CycleActivityBinding)bind(component, view, R.layout.cycle_activity);
    }
}
