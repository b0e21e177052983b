/*
 * Binds the server-location screen, whose ViewPager holds two included layouts, one for automatic
 * and one for manual selection, each with its own binding. The parent owns those child bindings:
 * it links them to itself, forwards invalidation, the lifecycle owner and pending-binding checks
 * to them, and runs their executeBindings from its own. The HopViewModel given to setViewModel is
 * pushed into both children, so they share one view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivara.android.R;
import com.brivara.android.screens.serverlocation.HopViewModel;

public class ServerLocationBindingImpl extends ServerLocationBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Slot 1, the ViewPager, contains the two included layouts whose bindings land in slots 2
        // and 3; slots 4 and 5 are the toolbar and tab layout found by id, six slots in all.
        sIncludes.setIncludes(1
            , new String[] {"view_server_location_automatic", "view_server_location_manual"}
            , new int[] {2, 3}
            , new int[] {R.layout.view_server_location_automatic,
                R.layout.view_server_location_manual});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.selectionPagerTitle, 5);
    }
    // bits 0-1: included bindings, bit 2: view model, bit 3: first binding
    public long mDirtyFlags = -1L;

    public ServerLocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ServerLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (HopBinding) bindings[2]
            , (ManualCountriesBinding) bindings[3]
            , (ViewPager) bindings[1]
            , (TabLayout) bindings[5]
            , (Toolbar) bindings[4]
            );
        ViewDataBinding binding = this.automaticBinding;
        if (binding != null) {
            // Setting mContainingBinding routes a child's rebind requests to this binding, so
            // children are executed as part of the parent's pass.
            binding.mContainingBinding = this;
        }
        ViewDataBinding binding1 = this.manualBinding;
        if (binding1 != null) {
            binding1.mContainingBinding = this;
        }
        ((LinearLayout) bindings[0]).setTag(null);
        this.viewPager.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, so a full refresh redraws everything nested in the pager.
        automaticBinding.invalidateAll();
        manualBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either child has unexecuted changes, even if this binding's
        // own flags are clear.
        if (automaticBinding.hasPendingBindings()) {
            return true;
        }
        if (manualBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAutomaticBinding((HopBinding) object, fieldId);
            case 1 :
                return onChangeManualBinding((ManualCountriesBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAutomaticBinding(HopBinding AutomaticBinding, int fieldId) {
        // Bits 0x1 and 0x2 set here fall outside the 0xc mask, so a child change alone does not
        // re-push the view model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManualBinding(ManualCountriesBinding ManualBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets the children's LiveData registrations, such as the manual
        // list's loading flag, start observing.
        super.setLifecycleOwner(lifecycleOwner);
        this.automaticBinding.setLifecycleOwner(lifecycleOwner);
        this.manualBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(HopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HopViewModel viewModel = mViewModel;

        // 0xc is a new view model (0x4) or the first pass (0x8); both children get the same
        // instance, or null when none is set.
        if ((dirtyFlags & 0xcL) != 0) {

                this.automaticBinding.setViewModel(viewModel);
                this.manualBinding.setViewModel(viewModel);
        }
        // Children run after the view model is pushed, so they bind against the new one in this
        // same pass; they run on every pass and each skips work when nothing in it is dirty.
        executeBindingsOn(automaticBinding);
        executeBindingsOn(manualBinding);
    }
}
