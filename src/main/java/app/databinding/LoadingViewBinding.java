/*
 * Binds a loading overlay whose root FrameLayout is shown only while the view model's
 * statusLiveData holds a LoadState.Loading. Setting a view model or a change in that LiveData
 * marks dirtyFlags (0x1 status, 0x2 view model, 0x4 full refresh) and requests a rebind.
 * executeBindings takes the bits under the lock, re-registers slot 0 on the current statusLiveData
 * and sets the visibility.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import state.LoadState;

import com.brivara.android.BR;
import com.brivara.android.R;
import com.brivara.android.screens.common.BaseViewModel;

public class LoadingViewBinding extends BaseBinding {
    @NonNull
    public final FrameLayout loadingRoot;
    /**
     * Starts with every bit set so a fresh binding counts as pending until its first pass; changed
     * under the lock on this.
     */
    public long dirtyFlags = -1L;

    public LoadingViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, null, null));
    }

    private LoadingViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observed slot, the status LiveData, matching the single case in onFieldChange.
        super(bindingComponent, view, 1);
        this.loadingRoot = (FrameLayout)bindings[0];
        this.loadingRoot.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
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
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatusLiveData((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object notifications mark bit 0x1; other field ids return false and schedule
     * nothing.
     */
    private boolean onChangeViewModelStatusLiveData(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.brivara.android.screens.common.BaseViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final BaseViewModel viewModel = this.viewModel;
        LoadState viewModelStatusLiveDataValue = null;

        // Every bit passes 0x7, so any change re-registers and re-reads the status.
        if ((dirtyFlags & 0x7L) != 0) {

                LiveData<LoadState> viewModelStatusLiveData = null;
                if (viewModel != null) {
                        viewModelStatusLiveData = viewModel.statusLiveData;
                }

            updateLiveDataRegistration(0, viewModelStatusLiveData);

                if (viewModelStatusLiveData != null) {
                        // read viewModel.statusLiveData.value
                        viewModelStatusLiveDataValue = viewModelStatusLiveData.getValue();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model, a null value or any non-Loading state gives 8, View.GONE; a
            // Loading value gives 0, View.VISIBLE.
            View view = this.loadingRoot;
            // visible only while loading
            view.setVisibility(!(viewModelStatusLiveDataValue instanceof LoadState.Loading) ? 8 : 0);
        }
    }
}
