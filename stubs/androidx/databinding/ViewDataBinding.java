// Stands in for androidx.databinding.ViewDataBinding (the data binding runtime, not served): the base of the
// checked-in binding classes. It maps the views of a bound layout, schedules rebinds on the main looper and
// rebinds when a registered Observable or LiveData changes.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Handler sUiThreadHandler = new Handler(Looper.getMainLooper());

    private final View mRoot;
    // Per local field id: the Observable or LiveData registered, and the callback or observer listening on it.
    private final Object[] mRegistered;
    private final Object[] mListeners;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mRegistered = new Object[localFieldCount];
        mListeners = new Object[localFieldCount];
    }

    /** Holds the layouts a binding includes; the checked-in bindings include none. */
    public static class IncludedLayouts {
    }

    /**
     * Puts each view of the tree at its index: a view tagged "binding_N" at N, a root tagged
     * "layout/<name>_N" at N, and an untagged view whose id is in viewsWithIds at the index it maps to.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && (((String) tag).startsWith("layout/") || ((String) tag).startsWith("binding_"))) {
            index = Integer.parseInt(((String) tag).substring(((String) tag).lastIndexOf('_') + 1));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** The binding is kept as the root's plain tag (the bindings clear the root's layout tag first). */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    static ViewDataBinding getBinding(View view) {
        return view.getTag() instanceof ViewDataBinding ? (ViewDataBinding) view.getTag() : null;
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        sUiThreadHandler.post(mRebindRunnable);
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mRegistered[localFieldId] == object && onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (mRegistered[localFieldId] == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        if (observable != null) {
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            mRegistered[localFieldId] = observable;
            mListeners[localFieldId] = callback;
        }
        return true;
    }

    /** Observes with the lifecycle owner; without one the LiveData is observed once an owner is set. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (mRegistered[localFieldId] == liveData) {
            return false;
        }
        unregisterFrom(localFieldId);
        if (liveData != null) {
            Observer<Object> observer = value -> handleFieldChange(localFieldId, liveData, 0);
            if (mLifecycleOwner != null) {
                liveData.observe(mLifecycleOwner, observer);
            }
            mRegistered[localFieldId] = liveData;
            mListeners[localFieldId] = observer;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void unregisterFrom(int localFieldId) {
        if (mRegistered[localFieldId] instanceof Observable) {
            ((Observable) mRegistered[localFieldId]).removeOnPropertyChangedCallback(
                    (Observable.OnPropertyChangedCallback) mListeners[localFieldId]);
        } else if (mRegistered[localFieldId] instanceof LiveData) {
            ((LiveData<Object>) mRegistered[localFieldId]).removeObserver((Observer<Object>) mListeners[localFieldId]);
        }
        mRegistered[localFieldId] = null;
        mListeners[localFieldId] = null;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Moves the LiveData already registered over to the new owner. */
    @SuppressWarnings("unchecked")
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mRegistered.length; i++) {
            if (mRegistered[i] instanceof LiveData) {
                LiveData<Object> liveData = (LiveData<Object>) mRegistered[i];
                liveData.removeObserver((Observer<Object>) mListeners[i]);
                if (lifecycleOwner != null) {
                    liveData.observe(lifecycleOwner, (Observer<Object>) mListeners[i]);
                }
            }
        }
    }

    public View getRoot() {
        return mRoot;
    }
}
