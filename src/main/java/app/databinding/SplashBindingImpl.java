/*
 * Splash binding with no bound data: it locates the root and the logo, registers itself on the
 * root, and treats every rebind as a no-op that only clears its pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivara.android.R;
import com.brivara.android.screens.splash.viewmodel.SplashViewModel;

public class SplashBindingImpl extends AbstractSplashBinding {
    /**
     * The logo is found by id into slot 1, and slot 0 holds the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.splashLogo, 1);
    }

    public long dirtyFlags = -1L;

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // Takes the views found by mapBindings, indexed by their binding slot.
    private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ImageView) bindings[1]);

        ((FrameLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(SplashViewModel model) {
        // The splash layout binds nothing from the view model.
    }

    @Override
    public void executeBindings() {
        // Nothing needs refreshing, so this only clears the flag that invalidateAll set.
        synchronized (this) { dirtyFlags = 0L; }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0; }
    }

    @Override
    public void invalidateAll() {
        // Bit 2 keeps hasPendingBindings true until the next executeBindings.
        synchronized (this) { dirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, since the local field count is zero, so no change can be
        // reported.
        return false;
    }
}
