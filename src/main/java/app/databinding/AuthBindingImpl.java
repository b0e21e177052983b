/*
 * Binds the primary and secondary buttons to the welcome view model, and implements the abstract
 * AuthBinding. mapBindings finds five views. The constructor installs two ClickListener callbacks,
 * and executeBindings attaches them once after invalidateAll. A click lands in onClicked, which
 * reads mViewModel at click time and posts a UI event to its loadState, so a model set after
 * binding is still used.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.brivara.android.R;

import app.event.UiEvent;
import app.listener.ClickListener;
import app.welcome.WelcomeViewModel;

public class AuthBindingImpl extends AuthBinding implements ClickListener.ClickCallback {
    /**
     * Maps view ids that carry no binding tag to their slots in the bindings array: authScroll to
     * 3 and authLogo to 4. Slots 0 to 2 are found by their binding tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new view model and bit 2 marks a full invalidation. The constructor's
     * invalidateAll replaces the initial -1 with 2.
     */
    public long mDirtyFlags = -1L;

    public final View.OnClickListener mCallback3;

    public final View.OnClickListener mCallback4;

    static {
        sViewsWithIds.put(R.id.authScroll, 3);
        sViewsWithIds.put(R.id.authLogo, 4);
    }

    public AuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order sets the wiring: 0 is the container, 1 the secondary button, 2 the primary
        // button, 3 the scroll view and 4 the logo.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (FrameLayout) bindings[0], (ScrollView) bindings[3], (Button) bindings[2], (Button) bindings[1]);
        this.containerLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The ids passed here are what onClicked switches on. mCallback3 (id 2) goes on the
        // primary button and mCallback4 (id 1) on the secondary button.
        this.mCallback3 = new ClickListener(this, 2);
        this.mCallback4 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(WelcomeViewModel welcomeViewModel) {
        this.mViewModel = welcomeViewModel;
        synchronized (this) {
            // Only marks bit 1. executeBindings tests nothing but bit 2, because the model is read
            // lazily in onClicked, not pushed into views.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final void onClicked(int sourceId, View callbackArg_0) {
        WelcomeViewModel welcomeViewModel;
        // Id 1 (secondary button) posts SecondaryActionEvent and id 2 (primary button) posts
        // LoginRequestedEvent. With no view model, or any other id, the click is dropped.
        if (sourceId != 1) {
            if (sourceId == 2 && (welcomeViewModel = this.mViewModel) != null) {
                welcomeViewModel.loadState.setValue(UiEvent.LoginRequestedEvent.INSTANCE);
                return;
            }
            return;
        }
        WelcomeViewModel welcomeViewModel2 = this.mViewModel;
        if (welcomeViewModel2 != null) {
            welcomeViewModel2.loadState.setValue(UiEvent.SecondaryActionEvent.INSTANCE);
        }
    }

    @Override
    public void executeBindings() {
        long j;
        // Flags are read and cleared under the lock, so a change made during binding sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Listeners are attached only on a full invalidation (bit 2). A later setViewModel alone
        // sets bit 1 and does not re-attach them.
        if ((j & 2) != 0) {
            this.primaryButton.setOnClickListener(this.mCallback3);
            this.secondaryButton.setOnClickListener(this.mCallback4);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than OR-ing them, leaving only bit 2 set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int additionalArg) {
        return false;
    }
}
