/*
 * Data binding for the location screen that observes one LiveData, the view model's loading flag,
 * and drives the swipe indicator from it. Changes set bits in dirtyFlags under a lock;
 * requestRebind later runs executeBindings, which takes and clears the bits and rebinds only what
 * they cover. A pull to refresh reaches onRefresh through RefreshListener and is forwarded to the
 * current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.RefreshListener;

import com.brivara.android.BR;
import com.brivara.android.R;
import com.brivara.android.screens.serverlocation.HopViewModel;

/**
 * Binds the location screen's SwipeRefreshLayout. Its refreshing state follows viewModel.loading,
 * and a pull calls refreshInfo.
 */
public class HopBindingImpl extends HopBinding implements RefreshListener.RefreshCallback {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Bits: 0x1 loading change, 0x2 view model, 0x4 full refresh.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.favouritesTitle, 1);
        sViewsWithIds.put(R.id.favouritesList, 2);
        sViewsWithIds.put(R.id.allLocationsTitle, 3);
        sViewsWithIds.put(R.id.countriesList, 4);
    }

    public HopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 is the size of the bindings array, slots 0 to 4.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private HopBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 1 is the number of observed fields; the casts pick each view out of its slot.
        super(bindingComponent, view, 1,
                (TextView)bindings[3], (RecyclerView)bindings[4],
                (RecyclerView)bindings[2], (TextView)bindings[1]);
        this.swipeRefresh = (SwipeRefreshLayout)bindings[0];
        // The layout tag has served its purpose once the view is mapped, so it is cleared.
        this.swipeRefresh.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        view.setTag(R.id.dataBinding, this);
        // Created before invalidateAll, so the first full refresh installs a non-null listener.
        refreshListener = new RefreshListener(this, 1);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that writers use, so a bit set on another thread is seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites rather than ORs, since 0x4 alone makes every section of the next pass
                // run.
                dirtyFlags = 0x4L;
        }
        // Only schedules the pass; executeBindings runs later.
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, viewModel.loading, is ever registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData LiveData, int fieldId) {
        // Only whole-object notifications mark the view dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.brivara.android.screens.serverlocation.HopViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is inside the 0x7 mask, so a new view model re-reads and re-registers
            // loading.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onRefresh(int sourceId) {
        // Read once into a local so the null check and the call see the same object.
        final HopViewModel viewModel = this.viewModel;

        // Without a view model a pull does nothing. The indicator stops only when a later pass
        // binds loading as false.
        if (viewModel != null) {
            viewModel.refreshInfo();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a change arriving during the pass sets a fresh
            // bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final HopViewModel viewModel = this.viewModel;
        // safeUnbox turns a null loading value into false. Example: with no view model the pass
        // calls setRefreshing(false).
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = false;
        LiveData<Boolean> viewModelLoading = null;
        Boolean viewModelLoadingValue = null;

        // 0x7 covers all three bits, so any change reads loading again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {

                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                }

            // Re-registered on every pass, so a new view model's loading becomes the observed
            // field 0.
            updateLiveDataRegistration(0, viewModelLoading);


                // A null LiveData leaves the value null, which unboxes to false below.
                if (viewModelLoading != null) {

                        // read viewModel.loading.value
                        viewModelLoadingValue = viewModelLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.value)
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = safeUnbox(viewModelLoadingValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object is fixed, so it is set only on a full refresh.
            this.swipeRefresh.setOnRefreshListener(refreshListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: loading set to true marks 0x1, and the next pass calls setRefreshing(true).
            this.swipeRefresh.setRefreshing(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet);
        }
    }
}
