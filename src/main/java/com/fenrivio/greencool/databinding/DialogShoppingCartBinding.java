/*
 * Typed handle on the dialog_shopping_cart layout: two text views and the selectedProductList
 * RecyclerView, with no bindable variables. The inflate and bind overloads create instances
 * through ViewDataBinding for R.layout.dialog_shopping_cart, supplying the default binding
 * component when the caller passes none; callers then wire the views themselves.
 */
package com.fenrivio.greencool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.greencool.R;

public abstract class DialogShoppingCartBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView anchor;

    @NonNull
    public final AppCompatTextView clear;

    @NonNull
    public final RecyclerView selectedProductList;

    /**
     * Only stores the views located by the subclass; with no variables, the subclass passes 0 as
     * _localFieldCount.
     */
    protected DialogShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView anchor, AppCompatTextView clear, RecyclerView selectedProductList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchor = anchor;
        this.clear = clear;
        this.selectedProductList = selectedProductList;
    }

    @NonNull
    public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true the inflated view is added to root; otherwise root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogShoppingCartBinding>inflateInternal(inflater, R.layout.dialog_shopping_cart, root, attachToRoot, component);
    }

    @NonNull
    public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the view
        // goes.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogShoppingCartBinding>inflateInternal(inflater, R.layout.dialog_shopping_cart, null, false, component);
    }

    @NonNull
    public static DialogShoppingCartBinding bind(@NonNull View view) {
        // Wraps a view already inflated from dialog_shopping_cart instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogShoppingCartBinding)bind(component, view, R.layout.dialog_shopping_cart);
    }
}
