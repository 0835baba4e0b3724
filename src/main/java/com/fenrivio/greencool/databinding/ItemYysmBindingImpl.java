/*
 * Pushes a CategoryItem into an item_yysm row and forwards the increase and decrease buttons to a
 * ClickProxy. Setters and the observed ObservableInt item.number only OR bits into mDirtyFlags and
 * request a rebind; executeBindings then takes the bits and redoes the texts, image, count and
 * listeners whose masks match. Clicks travel through two OnClickListener instances from the
 * callback package, each tagged with a source id, into _internalCallbackOnClick, which reads mItem
 * and mProxy at click time.
 */
package com.fenrivio.greencool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.BR;

public class ItemYysmBindingImpl extends ItemYysmBinding implements com.fenrivio.greencool.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is found by its binding tag; none is located by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Listener for decrease with source id 2; mCallback1 is the increase listener with source id
     * 1. Both are created once and reused across rebinds.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemYysmBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, one per tagged view: root, icon, name, price, increase, count, decrease in
        // slot order 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemYysmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, item.number, registered at index 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.count.setTag(null);
        this.decrease.setTag(null);
        this.icon.setTag(null);
        this.increase.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        // Clears the tags mapBindings used to locate the views.
        this.root.setTag(null);
        setRootTag(root);
        // The numbers given here are the sourceId values that _internalCallbackOnClick switches
        // on.
        mCallback2 = new com.fenrivio.greencool.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.fenrivio.greencool.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes all three masks in executeBindings (0xb, 0xa and 0x8), so a full
                // refresh also attaches the click listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two variables are accepted; any other id returns false.
        if (BR.item == variableId) {
            setItem((com.fenrivio.greencool.bean.CategoryItem) variable);
        }
        else if (BR.proxy == variableId) {
            setProxy((com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.fenrivio.greencool.bean.CategoryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 lies in masks 0xb and 0xa, so a new item redoes the texts, image and count
            // but not the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setProxy(@Nullable com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder.ClickProxy Proxy) {
        this.mProxy = Proxy;
        synchronized(this) {
            // Bit 0x4 is in none of the masks tested in executeBindings, so this only triggers an
            // empty pass; the new proxy takes effect on the next click.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.proxy);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is item.number; the switch has no other case.
                return onChangeItemNumber((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemNumber(androidx.databinding.ObservableInt ItemNumber, int fieldId) {
        // ObservableInt reports a set with fieldId 0, so any count change sets 0x1, which only the
        // 0xb block uses.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps changes that arrive during this pass for a
            // later pass.
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringValueOfItemNumberGet = null;
        android.graphics.drawable.Drawable proIcon = null;
        java.lang.String itemProPrice = null;
        java.lang.String itemImgUrlSmall = null;
        int itemNumberGet = 0;
        int itemNumberGetInt0VISIBLEINVISIBLE = 0;
        java.lang.String itemName = null;
        com.fenrivio.greencool.bean.CategoryItem item = mItem;
        com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder.ClickProxy proxy = mProxy;
        androidx.databinding.ObservableInt itemNumber = null;
        boolean itemNumberGetInt0 = false;

        if ((dirtyFlags & 0xbL) != 0) {


            // Text and image values are read only when the item itself changed (0x2) or on a full
            // refresh, not on a count-only change (0x1).
            if ((dirtyFlags & 0xaL) != 0) {

                    if (item != null) {
                        // read item.proPrice
                        itemProPrice = item.getProPrice();
                        // read item.imgUrlSmall
                        itemImgUrlSmall = item.getImgUrlSmall();
                        // read item.name
                        itemName = item.getName();
                    }
            }

                if (item != null) {
                    // read item.number
                    itemNumber = item.getNumber();
                }
                // Re-registering each pass moves observation to the current item's ObservableInt
                // and drops it when item or number is null.
                updateRegistration(0, itemNumber);


                if (itemNumber != null) {
                    // read item.number.get()
                    itemNumberGet = itemNumber.get();
                }


                // read item.number.get() > 0
                itemNumberGetInt0 = (itemNumberGet) > (0);
                // read String.valueOf(item.number.get())
                javaLangStringValueOfItemNumberGet = java.lang.String.valueOf(itemNumberGet);
            if((dirtyFlags & 0xbL) != 0) {
                if(itemNumberGetInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read item.number.get() > 0 ? View.VISIBLE : View.INVISIBLE
                itemNumberGetInt0VISIBLEINVISIBLE = ((itemNumberGetInt0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.count, javaLangStringValueOfItemNumberGet);
            this.count.setVisibility(itemNumberGetInt0VISIBLEINVISIBLE);
            this.decrease.setVisibility(itemNumberGetInt0VISIBLEINVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Set only on a full refresh, since the same two listener instances serve every item
            // and proxy.
            this.decrease.setOnClickListener(mCallback2);
            this.increase.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.fenrivio.greencool.binding.ViewAdapterKt.loadUrl(this.icon, itemImgUrlSmall, proIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, itemProPrice);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // proxy != null
        boolean proxyJavaLangObjectNull = false;
        // item
        com.fenrivio.greencool.bean.CategoryItem item = mItem;
        // proxy
        com.fenrivio.greencool.adapter.itembinder.ScheduleRightItemBinder.ClickProxy proxy = mProxy;



        // Each case checks proxy for null first, so a press before setProxy does nothing; item may
        // still be null and is passed on as is.
        switch(sourceId) {
            case 1: {
                // proxy.increase(item)
                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {


                    proxy.increase(item);
                }
                break;
            }
            case 2: {
                // proxy.decrease(item)
                proxyJavaLangObjectNull = (proxy) != (null);
                if (proxyJavaLangObjectNull) {


                    proxy.decrease(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.number
        flag 1 (0x2L): item
        flag 2 (0x4L): proxy
        flag 3 (0x8L): null
        flag 4 (0x10L): item.number.get() > 0 ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): item.number.get() > 0 ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
