/*
 * Keeps a SwipeRefreshLayout in step with a HopViewModel: the refreshing spinner follows
 * viewModel.loading, and a pull to refresh asks the view model to reload. Changes arrive through
 * setViewModel or the LiveData observer, which set bits in mDirtyFlags under a lock and request a
 * rebind. executeBindings later reads and clears those bits and updates only what changed, and the
 * refresh listener is attached on the first full pass alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.RefreshListener;

import com.brivara.android.R;
import com.brivara.android.screens.serverlocation.HopViewModel;

public class ManualCountriesBindingImpl extends ManualCountriesBinding implements RefreshListener.RefreshCallback {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list gets an id-mapped slot, index 1; slot 0 is the root refresh layout.
        sViewsWithIds.put(R.id.manualCountriesList, 1);
    }
    // bit 0: viewModel.loading, bit 1: view model, bit 2: first binding
    public long mDirtyFlags = -1L;
    public final SwipeRefreshLayout mboundView0;
    public final SwipeRefreshLayout.OnRefreshListener mCallback4;

    public ManualCountriesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ManualCountriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (SwipeRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        mCallback4 = new RefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: bit 0x4 alone makes every block in executeBindings run,
                // because each mask includes it.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData ViewModelLoading, int fieldId) {
        // Only field id 0, the whole-value change, counts; any other id returns false and causes
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(HopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that lands while views are updating
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelLoading = null;
        HopViewModel viewModel = mViewModel;
        Boolean viewModelLoadingGet = null;
        boolean viewModelLoadingSafeUnboxViewModelLoadingGet = false;

        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel.loading
                    viewModelLoading = (viewModel != null) ? viewModel.loading : null;
                    // Re-points observer slot 0 at the current loading LiveData, or drops it when
                    // the view model is null, so a replaced view model stops driving the spinner.
                    updateLiveDataRegistration(0, viewModelLoading);


                    // read viewModel.loading.getValue()
                    viewModelLoadingGet = (viewModelLoading != null) ? (Boolean) viewModelLoading.getValue() : null;


                    // safeUnbox turns null into false, so with no view model or no loading value
                    // yet the spinner is hidden.
                    viewModelLoadingSafeUnboxViewModelLoadingGet = ViewDataBinding.safeUnbox(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the first pass (0x4); a later setViewModel does not reattach the
            // listener.
            this.mboundView0.setOnRefreshListener(this.mCallback4);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView0.setRefreshing(viewModelLoadingSafeUnboxViewModelLoadingGet);
        }
    }

    @Override
    public final void onRefresh(int sourceId) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        HopViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // With no view model set, a pull to refresh does nothing; the source id is not checked
            // since there is one listener.
            viewModel.refreshInfo();
        }
    }
}
