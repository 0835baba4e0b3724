/*
 * Binds the view model to the address-selection layout. setVm stores the model and marks it dirty.
 * executeBindings later reads the model's layout manager and adapter and passes them to
 * setupBindingRecyclerView for smartRecyclerView. mDirtyFlags holds the state: bit 0x1 means the
 * model changed and bit 0x2 forces a full bind. Access to it is synchronized because setters may
 * run on a thread other than the one that rebinds.
 */
package com.fenrivio.greencool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.BR;
import com.fenrivio.greencool.R;

public class SelectAddrActivityBindingImpl extends SelectAddrActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 is smartRecyclerView, both found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.add, 3);
    }
    @NonNull
    private final android.view.View mboundView0;

    public SelectAddrActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, for the root, smartRecyclerView, swipeRefresh and add, matching the indexes
        // cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SelectAddrActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.fenrivio.greencool.widget.RefreshView) bindings[2]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Binding tags are cleared once read, so they do not stay on the views.
        this.mboundView0.setTag(null);
        this.smartRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough: executeBindings tests with mask 0x3, so either bit runs
                // the RecyclerView setup.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false, telling the caller the variable was not handled.
        if (BR.vm == variableId) {
            setVm((com.fenrivio.greencool.viewmodel.SelectAddrViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.fenrivio.greencool.viewmodel.SelectAddrViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The flag is set under the lock before requestRebind, so the pending bind sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a setVm during this bind schedules
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenrivio.greencool.viewmodel.SelectAddrViewModel vm = mVm;
        androidx.recyclerview.widget.LinearLayoutManager vmVLayoutManger = null;
        com.fenrivio.greencool.adapter.QuickBindingAdapter vmCommonAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, which clears the list's layout manager
                // and adapter.
                if (vm != null) {
                    // read vm.vLayoutManger
                    vmVLayoutManger = vm.getVLayoutManger();
                    // read vm.commonAdapter
                    vmCommonAdapter = vm.getCommonAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenrivio.greencool.binding.ViewAdapterKt.setupBindingRecyclerView(this.smartRecyclerView, vmCommonAdapter, vmVLayoutManger, (androidx.recyclerview.widget.RecyclerView.ItemDecoration) null, false, (java.lang.Integer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
