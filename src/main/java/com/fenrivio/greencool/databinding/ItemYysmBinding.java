/*
 * Typed handle on the item_yysm row layout: an icon, name, price, a count with increase and
 * decrease buttons, and the root. It carries two bindable variables, the CategoryItem shown in the
 * row and a ScheduleRightItemBinder.ClickProxy that receives button presses; ItemYysmBindingImpl
 * implements the abstract setters and fills the views. The static inflate and bind overloads
 * create instances through ViewDataBinding for R.layout.item_yysm.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder;
import com.fenrivio.greencool.bean.CategoryItem;

public abstract class ItemYysmBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView count;

    @NonNull
    public final AppCompatImageView decrease;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatImageView increase;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final AppCompatTextView price;

    /**
     * Slot 0 of the row, which is also the view the binding's getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Row data; null until setItem runs, and while null the texts bind null and count and decrease
     * are hidden.
     */
    @Bindable
    protected CategoryItem mItem;

    /**
     * Click target, read when a button is pressed rather than at bind time.
     */
    @Bindable
    protected ScheduleRightItemBinder.ClickProxy mProxy;

    protected ItemYysmBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView count, AppCompatImageView decrease, AppCompatImageView icon,
        AppCompatImageView increase, AppCompatTextView name, AppCompatTextView price,
        ConstraintLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.count = count;
        this.decrease = decrease;
        this.icon = icon;
        this.increase = increase;
        this.name = name;
        this.price = price;
        this.root = root;
    }

    public abstract void setItem(@Nullable CategoryItem item);

    @Nullable
    public CategoryItem getItem() {
        return mItem;
    }

    /**
     * Storing a proxy rebinds no view, since clicks read the current proxy when they happen.
     */
    public abstract void setProxy(@Nullable ScheduleRightItemBinder.ClickProxy proxy);

    @Nullable
    public ScheduleRightItemBinder.ClickProxy getProxy() {
        return mProxy;
    }

    @NonNull
    public static ItemYysmBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the row is added to root; otherwise root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemYysmBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemYysmBinding>inflateInternal(inflater, R.layout.item_yysm, root, attachToRoot, component);
    }

    @NonNull
    public static ItemYysmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemYysmBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ItemYysmBinding>inflateInternal(inflater, R.layout.item_yysm, null, false, component);
    }

    @NonNull
    public static ItemYysmBinding bind(@NonNull View view) {
        // Wraps a view that already holds the item_yysm layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemYysmBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemYysmBinding)bind(component, view, R.layout.item_yysm);
    }
}
