/*
 * Binds a RecyclerViewModel to the cycle_activity views: the clicked item's name, area and address
 * go into three text views, and the model's adapter, grid layout manager and decoration configure
 * the pics list. Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and redoes just the parts whose bits are set.
 */
package com.fenrivio.greencool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.BR;
import com.fenrivio.greencool.R;

public class CycleActivityBindingImpl extends CycleActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 12 hold views known only by id; slots 0 to 4 are the tagged views that receive
     * bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.map, 6);
        sViewsWithIds.put(R.id.phone, 7);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.anchor, 9);
        sViewsWithIds.put(R.id.btm, 10);
        sViewsWithIds.put(R.id.navi, 11);
        sViewsWithIds.put(R.id.checkPrice, 12);
    }

    public CycleActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 13 slots, one per view with a tag or an id, which the private constructor then
        // casts to the declared view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CycleActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the base class is the single observed field, the clickItem LiveData
        // registered at index 0 in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.amap.api.maps2d.MapView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.addr.setTag(null);
        this.desc.setTag(null);
        this.motion.setTag(null);
        this.name.setTag(null);
        this.pics.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: a full refresh replaces any pending bits, since 0x4 alone
                // passes both masks tested in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only the vm variable exists; any other id returns false so the caller knows nothing was
        // set.
        if (BR.vm == variableId) {
            setVm((com.fenrivio.greencool.viewmodel.RecyclerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.fenrivio.greencool.viewmodel.RecyclerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 lies in both the 0x7 and 0x6 masks, so a new vm redoes the texts and the
            // recycler setup.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the clickItem LiveData; no other index is observed, so other ids
                // return false.
                return onChangeVmClickItem((com.fenrivio.greencool.base.SingleLiveEvent<com.fenrivio.greencool.bean.RecyclerModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmClickItem(com.fenrivio.greencool.base.SingleLiveEvent<com.fenrivio.greencool.bean.RecyclerModel> VmClickItem, int fieldId) {
        // LiveData changes arrive with fieldId 0; setting 0x1 makes the next pass redo only the
        // texts.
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
            // Snapshotting and clearing under the lock means changes arriving during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmClickItemArea = null;
        java.lang.String vmClickItemName = null;
        androidx.recyclerview.widget.GridLayoutManager vmGridLayoutManger = null;
        com.fenrivio.greencool.adapter.QuickBindingAdapter vmCommonAdapter = null;
        com.fenrivio.greencool.bean.RecyclerModel vmClickItemValue = null;
        java.lang.String vmClickItemAddress = null;
        com.fenrivio.greencool.viewmodel.RecyclerViewModel vm = mVm;
        com.fenrivio.greencool.widget.SpaceDecoration vmDecoration = null;
        com.fenrivio.greencool.base.SingleLiveEvent<com.fenrivio.greencool.bean.RecyclerModel> vmClickItem = null;

        // Example: after a clickItem update only 0x1 is set; 0x1 & 0x7 is nonzero so the texts
        // rebind, while 0x1 & 0x6 is 0 so the recycler is left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.clickItem
                    vmClickItem = vm.getClickItem();
                }
                // Re-registering on each text pass follows a replaced clickItem LiveData, and a
                // null vm unregisters it; LiveData updates reach this binding only once a
                // lifecycle owner has been set on it.
                updateLiveDataRegistration(0, vmClickItem);


                if (vmClickItem != null) {
                    // read vm.clickItem.getValue()
                    vmClickItemValue = vmClickItem.getValue();
                }


                // With no vm, no LiveData or no value yet, all three strings stay null and the
                // text views are set from null.
                if (vmClickItemValue != null) {
                    // read vm.clickItem.getValue().area
                    vmClickItemArea = vmClickItemValue.getArea();
                    // read vm.clickItem.getValue().name
                    vmClickItemName = vmClickItemValue.getName();
                    // read vm.clickItem.getValue().address
                    vmClickItemAddress = vmClickItemValue.getAddress();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (vm != null) {
                    // read vm.gridLayoutManger
                    vmGridLayoutManger = vm.getGridLayoutManger();
                    // read vm.commonAdapter
                    vmCommonAdapter = vm.getCommonAdapter();
                    // read vm.decoration
                    vmDecoration = vm.getDecoration();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addr, vmClickItemAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desc, vmClickItemArea);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, vmClickItemName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only when vm changed or on a full refresh, never on a clickItem update, so the
            // adapter is not reset when an item is clicked.
            com.fenrivio.greencool.binding.ViewAdapterKt.setupBindingRecyclerView(this.pics, vmCommonAdapter, vmGridLayoutManger, vmDecoration, false, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.clickItem
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
