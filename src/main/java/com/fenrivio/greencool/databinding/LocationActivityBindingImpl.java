/*
 * Fills LocationActivityBinding from an inflated location_activity tree and pushes the model's
 * adapter and layout manager into the address RecyclerView. The public constructor has mapBindings
 * collect the views into a 13-slot array, then the private one hands each slot to the base class
 * and schedules a first pass. A two-bit dirty field, guarded by the instance lock, records what
 * changed: bit 0 for a new model and bit 1 for a full refresh. setVm sets bit 0 and requests a
 * rebind; executeBindings takes and clears the bits, then applies the model.
 */
package com.fenrivio.greencool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.BR;
import com.fenrivio.greencool.R;

public class LocationActivityBindingImpl extends LocationActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (motion) and slot 1 (addrList) are found by their tags rather than by id, so the
        // id slots start at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sp, 2);
        sViewsWithIds.put(R.id.rootViewBg, 3);
        sViewsWithIds.put(R.id.appbar_back, 4);
        sViewsWithIds.put(R.id.appbar_title, 5);
        sViewsWithIds.put(R.id.confirm, 6);
        sViewsWithIds.put(R.id.map, 7);
        sViewsWithIds.put(R.id.searchBg, 8);
        sViewsWithIds.put(R.id.anchor, 9);
        sViewsWithIds.put(R.id.input, 10);
        sViewsWithIds.put(R.id.clear, 11);
        sViewsWithIds.put(R.id.divider, 12);
    }

    public LocationActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 13 is one more than the highest slot, 12. A new view needs a new slot
        // here and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LocationActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields: nothing in the model is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[10]
            , (com.amap.api.maps2d.MapView) bindings[7]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[8]
            , (android.widget.Space) bindings[2]
            );
        // Clears the tags that marked slots 0 and 1, now that mapBindings has used them to place
        // these views.
        this.addrList.setTag(null);
        this.motion.setTag(null);
        // Stores this binding on the root view, so a later bind on the same root finds it.
        setRootTag(root);
        // Replaces the all-ones initial value with 0x2, so the first pass runs even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, which drops bit 0. This is harmless because
                // executeBindings tests both bits together.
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
        if (BR.vm == variableId) {
            setVm((com.fenrivio.greencool.viewmodel.AddrViewModel) variable);
        }
        else {
            // A false return tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.fenrivio.greencool.viewmodel.AddrViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll. For example, a setVm call before the
            // first frame leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // requestRebind schedules executeBindings instead of running it now, so several setVm
        // calls before the next frame collapse into one pass.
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
            // Takes and clears the bits under the lock, so a setVm that arrives during this pass
            // sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenrivio.greencool.viewmodel.AddrViewModel vm = mVm;
        androidx.recyclerview.widget.LinearLayoutManager vmVLayoutManger = null;
        com.fenrivio.greencool.adapter.QuickBindingAdapter vmCommonAdapter = null;

        // Mask 0x3 fires on either bit. For example, a setVm after the first pass leaves 0x1, and
        // 0x1 & 0x3 = 1, so the list is rebound.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, both locals stay null and the RecyclerView receives a null
                // adapter and a null layout manager.
                if (vm != null) {
                    // read vm.vLayoutManger
                    vmVLayoutManger = vm.getVLayoutManger();
                    // read vm.commonAdapter
                    vmCommonAdapter = vm.getCommonAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenrivio.greencool.binding.ViewAdapterKt.setupBindingRecyclerView(this.addrList, vmCommonAdapter, vmVLayoutManger, (androidx.recyclerview.widget.RecyclerView.ItemDecoration) null, false, (java.lang.Integer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
