/*
 * Fills ScheduleConfirmActivityBinding from an inflated schedule_confirm_activity tree and keeps
 * the proList RecyclerView wired to the model's adapter and layout manager. The public constructor
 * has mapBindings collect 23 slots; the private one passes 22 of them to the base class, keeps the
 * root ConstraintLayout, and schedules a first pass. A two-bit dirty field under the instance lock
 * records a new model (0x1) or a full refresh (0x2). setVm sets 0x1, notifies listeners and
 * requests a rebind; executeBindings takes and clears the bits, then reads the model.
 */
package com.fenrivio.greencool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.BR;
import com.fenrivio.greencool.R;

public class ScheduleConfirmActivityBindingImpl extends ScheduleConfirmActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 is
        // proList; both are found by tag, so id slots run from 2 to 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.anchor_location, 3);
        sViewsWithIds.put(R.id.anchor, 4);
        sViewsWithIds.put(R.id.location_text, 5);
        sViewsWithIds.put(R.id.add_addr, 6);
        sViewsWithIds.put(R.id.detail, 7);
        sViewsWithIds.put(R.id.anchor_time, 8);
        sViewsWithIds.put(R.id.hsy, 9);
        sViewsWithIds.put(R.id.select_time, 10);
        sViewsWithIds.put(R.id.time, 11);
        sViewsWithIds.put(R.id.pro_num, 12);
        sViewsWithIds.put(R.id.pro_price, 13);
        sViewsWithIds.put(R.id.beizhu, 14);
        sViewsWithIds.put(R.id.remark, 15);
        sViewsWithIds.put(R.id.fee, 16);
        sViewsWithIds.put(R.id.show_rule, 17);
        sViewsWithIds.put(R.id.select_fee, 18);
        sViewsWithIds.put(R.id.btm_divider, 19);
        sViewsWithIds.put(R.id.confirm, 20);
        sViewsWithIds.put(R.id.anchor0, 21);
        sViewsWithIds.put(R.id.total_price, 22);
    }
    /**
     * Slot 0 is the root. The base class has no field for it, so it is held here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScheduleConfirmActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 23 is one more than the highest slot, 22. Adding a view needs a new slot
        // and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ScheduleConfirmActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields: no observable field is watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on slot 0 and slot 1 now that mapBindings has placed both views.
        this.mboundView0.setTag(null);
        this.proList.setTag(null);
        // Stores this binding on the root, so a later bind on the same root finds it.
        setRootTag(root);
        // Overwrites the all-ones initial value with 0x2, so the first pass runs with or without a
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops a pending 0x1, which is harmless because executeBindings tests
                // both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is set, meaning a pass is still owed.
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
            setVm((com.fenrivio.greencool.viewmodel.ScheduleViewModel) variable);
        }
        else {
            // A false return tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.fenrivio.greencool.viewmodel.ScheduleViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps any pending 0x2. For example, a setVm before the first frame leaves 0x3,
            // and a later one leaves 0x1.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the vm property changed.
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings instead of running it now, so repeated setVm calls before the
        // next frame share one pass.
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
            // Takes and clears the bits under the lock, so a setVm arriving mid-pass sets a new
            // bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenrivio.greencool.viewmodel.ScheduleViewModel vm = mVm;
        androidx.recyclerview.widget.LinearLayoutManager vmVLayoutManger = null;
        com.fenrivio.greencool.adapter.QuickBindingAdapter vmCommonAdapter = null;

        // Mask 0x3 fires on either bit. For example, flags 0x1 give 0x1 & 0x3 = 1, so the model is
        // read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both locals null, so proList receives a null adapter and a
                // null layout manager.
                if (vm != null) {
                    // read vm.vLayoutManger
                    vmVLayoutManger = vm.getVLayoutManger();
                    // read vm.commonAdapter
                    vmCommonAdapter = vm.getCommonAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The decoration, the boolean and the Integer are passed as null, false and null on
            // every pass. Only the adapter and the layout manager come from the model.
            com.fenrivio.greencool.binding.ViewAdapterKt.setupBindingRecyclerView(this.proList, vmCommonAdapter, vmVLayoutManger, (androidx.recyclerview.widget.RecyclerView.ItemDecoration) null, false, (java.lang.Integer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
