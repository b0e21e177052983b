// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime, not served): the base of
// the app's binding classes. It finds their views (mapBindings), watches the Observables and LiveData
// they register, and runs their executeBindings on the main thread once the lifecycle owner is started.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The binding whose layout includes this one; it runs this binding's passes. */
    public ViewDataBinding mContainingBinding;

    private final View root;
    private final DataBindingComponent bindingComponent;
    private final FieldListener[] fieldListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Unlike the library, which on API 19 and up holds a posted pass until the root is attached to
     * a window, this runs it on a detached root as well, checking only the lifecycle owner.
     */
    private final Runnable rebindRunnable = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        if (isStartedOrUnowned()) {
            executePendingBindings();
        }
    };
    private boolean pendingRebind;
    private boolean executing;
    private boolean registeringLiveData;
    private LifecycleOwner lifecycleOwner;
    private DefaultLifecycleObserver onStartListener;

    /**
     * Only casts the component; the library throws IllegalArgumentException for a component that
     * is not a DataBindingComponent, and IllegalStateException when built on a thread without a
     * Looper.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
        this.fieldListeners = new FieldListener[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * LiveData is observed with this owner, and pending bindings run when it starts. Passes asked
     * for while it is not started wait for its start.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (owner == lifecycleOwner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(onStartListener);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            if (onStartListener == null) {
                onStartListener = new DefaultLifecycleObserver() {
                    @Override
                    public void onStart(LifecycleOwner source) {
                        executePendingBindings();
                    }
                };
            }
            owner.getLifecycle().addObserver(onStartListener);
        }
        for (FieldListener listener : fieldListeners) {
            if (listener != null) {
                listener.observe(owner);
            }
        }
    }

    /** Asks for a pass on the main thread; the binding that includes this one does it. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (!isStartedOrUnowned()) {
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Always posts to a main-thread Handler, whereas the library posts to the Choreographer's
        // next frame on API 16 and up.
        mainHandler.post(rebindRunnable);
    }

    private boolean isStartedOrUnowned() {
        LifecycleOwner owner = lifecycleOwner;
        return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /**
     * Unlike the library, no OnRebindCallback is told of the pass or can cancel it, since this
     * stub has none.
     */
    private void executeBindingsInternal() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /** Runs the pass of an included binding from inside its parent's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Watches observable in slot localFieldId (null stops watching); true when the target changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateTarget(localFieldId, observable, false);
    }

    /** As updateRegistration, for LiveData, observed once a lifecycle owner is set. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        registeringLiveData = true;
        try {
            return updateTarget(localFieldId, liveData, true);
        } finally {
            registeringLiveData = false;
        }
    }

    private boolean updateTarget(int localFieldId, Object target, boolean liveData) {
        FieldListener old = fieldListeners[localFieldId];
        if (old != null && old.target == target) {
            return false;
        }
        if (old != null) {
            old.unregister();
            fieldListeners[localFieldId] = null;
        }
        // Clearing a watched slot returns false here, whereas the library's updateRegistration
        // returns true when it drops a target.
        if (target == null) {
            return false;
        }
        FieldListener listener = new FieldListener(this, localFieldId, target, liveData);
        fieldListeners[localFieldId] = listener;
        listener.observe(lifecycleOwner);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData hands its current value to a new observer at once; the running pass reads it.
        if (registeringLiveData) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    /**
     * Finds a layout's views: the root by its "layout/..._N" tag, others by a "binding_N" tag or else
     * by their id in viewsWithIds, each into slot N. Included layouts, direct children of the tagged
     * view that names them in includes, are bound as their own bindings and not searched further.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        boolean tagged = index >= 0;
        if (!tagged && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] included = tagged && includes != null && index < includes.layouts.length
                ? includes.layouts[index] : null;
        int next = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each include is matched as one child; the library also binds an include whose layout
            // has a merge root spread over several sibling views, which this stub leaves to the
            // recursion below.
            if (included != null && next < included.length && child.getTag() instanceof String
                    && ((String) child.getTag()).startsWith(LAYOUT_TAG_PREFIX + "/" + included[next] + "_")) {
                bindings[includes.indexes[index][next]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][next]);
                next++;
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(tag.substring(start));
    }

    /** The layouts included in each slot: their names, the slots they fill and their layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** Watches one slot's Observable or LiveData and reports its changes to the binding. */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback implements Observer<Object> {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        final Object target;
        private final boolean liveData;
        private boolean observing;

        FieldListener(ViewDataBinding binding, int localFieldId, Object target, boolean liveData) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
            this.liveData = liveData;
        }

        @SuppressWarnings("unchecked")
        void observe(LifecycleOwner owner) {
            if (!liveData) {
                if (!observing) {
                    ((Observable) target).addOnPropertyChangedCallback(this);
                    observing = true;
                }
                return;
            }
            LiveData<Object> data = (LiveData<Object>) target;
            if (observing) {
                data.removeObserver(this);
                observing = false;
            }
            if (owner != null) {
                data.observe(owner, this);
                observing = true;
            }
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            if (!observing) {
                return;
            }
            if (liveData) {
                ((LiveData<Object>) target).removeObserver(this);
            } else {
                ((Observable) target).removeOnPropertyChangedCallback(this);
            }
            observing = false;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else {
                owner.handleFieldChange(localFieldId, sender, propertyId);
            }
        }

        @Override
        public void onChanged(Object value) {
            ViewDataBinding owner = binding.get();
            if (owner != null) {
                owner.handleFieldChange(localFieldId, target, 0);
            }
        }
    }
}
