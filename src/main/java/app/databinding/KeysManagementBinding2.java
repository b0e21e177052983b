/*
 * Binds the key-management screen to a KeysManagementViewModel: three LiveData values
 * (last-updated text, error text and the current key) fill four text views, the view model is
 * handed to an included loading layout, and three click targets copy part of the key or regenerate
 * it. Setters and LiveData changes set bits in dirtyFlags (0x1 last updated, 0x2 error, 0x4 key,
 * 0x8 view model, 0x10 full refresh) and request a rebind. executeBindings clears them under the
 * lock, refreshes the affected views, then runs the included binding's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.data.dao.WireGuardKey;
import app.listener.ClickListener;
import app.binding.TextViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.brivara.android.BR;
import com.brivara.android.R;
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel;

public class KeysManagementBinding2 extends KeysManagementBinding implements ClickListener.ClickCallback {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout deleteLayout;
    @Nullable
    public final BaseBinding loadingBinding;
    @NonNull
    public final MaterialTextView mboundView1;
    @NonNull
    public final MaterialTextView mboundView2;
    @Nullable
    public final View.OnClickListener mCallback18;
    @Nullable
    public final View.OnClickListener mCallback19;
    @Nullable
    public final View.OnClickListener mCallback20;
    @NonNull
    public final LinearLayout regenerateLayout;
    public long dirtyFlags = -1L;

    static {
        // Thirteen slots; the root, slot 0, includes view_loading, whose binding lands in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[] {"view_loading"}, new int[] {8}, new int[] {R.layout.view_loading});
        // Views found by id rather than by tag land in slots 9 to 12: the toolbar, regenerate_key,
        // the days input layout and its text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.regenerate_key, 10);
        sViewsWithIds.put(R.id.days_input_layout, 11);
        sViewsWithIds.put(R.id.daysTextView, 12);
    }

    public KeysManagementBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private KeysManagementBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 is the number of observed LiveData slots handled in onFieldChange; the parent
        // receives slots 11, 12, 7, 3, 1, 10 and 9 in that order.
        super(bindingComponent, view, 3, (TextInputLayout)bindings[11], (AutoCompleteTextView)bindings[12], (MaterialTextView)bindings[7], (MaterialTextView)bindings[3], (MaterialTextView)bindings[1], (MaterialTextView)bindings[10], (Toolbar)bindings[9]);
        ((FrameLayout)bindings[0]).setTag(null);
        this.loadingBinding = (BaseBinding) bindings[8];
        // Registers the include as contained so its rebind requests go through this binding.
        setContainedBinding(this.loadingBinding);
        this.deleteLayout = (LinearLayout)bindings[2];
        this.deleteLayout.setTag(null);
        this.regenerateLayout = (LinearLayout)bindings[4];
        this.regenerateLayout.setTag(null);
        this.mboundView1 = (MaterialTextView)bindings[5];
        this.mboundView1.setTag(null);
        this.mboundView2 = (MaterialTextView)bindings[6];
        this.mboundView2.setTag(null);
        this.protocolDropdown.setTag(null);
        this.firstText.setTag(null);
        // Unlike the other bound views, thirdText gets a string tag instead of having its tag
        // cleared.
        this.thirdText.setTag("regenerate_key");
        view.setTag(R.id.dataBinding, this);
        // Source ids route onClicked: 3 belongs to regenerateLayout, 1 to thirdText and 2 to
        // deleteLayout, as wired in executeBindings.
        this.mCallback19 = new ClickListener(this, 3);
        this.mCallback20 = new ClickListener(this, 1);
        this.mCallback18 = new ClickListener(this, 2);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting in the included loading binding counts as pending here too.
        if (loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x10L;
        }
        // The include is reset as well so a full refresh redraws it.
        loadingBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is last updated, 1 error, 2 key; each marks its bit only for whole-object
        // notifications and returns true so a rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeLastUpdatedLiveData((LiveData) object, fieldId);
            case 1 :
                return onChangeErrorLiveData((LiveData) object, fieldId);
            case 2 :
                return onChangeKeyLiveData((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLastUpdatedLiveData(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorLiveData(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKeyLiveData(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the included layout's LiveData is observed under the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        loadingBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel ViewModel) {
        // Bit 0x8 re-reads all three LiveData fields, moves their registrations to the new model
        // and passes it to the include.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onClicked(int sourceId, View callbackArg_0) {
        // Each case reads keyLiveData when the click happens, not the text on screen; with no view
        // model or no key value nothing is done.
        switch(sourceId) {
            // Source 2, attached to deleteLayout, copies the current key's public key to the
            // clipboard.
            case 2: {
                final KeysManagementViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // read viewModel.keyLiveData.value?.publicKey
                    WireGuardKey key = viewModel.keyLiveData.getValue();
                    if (key != null) {
                        viewModel.clipboard.copy(key.publicKey);
                    }
                }
                break;
            }
            // Source 1, attached to thirdText, asks the view model to regenerate the key.
            case 1: {
                final KeysManagementViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.regenerateKey();
                }
                break;
            }
            // Source 3, attached to regenerateLayout, copies the current key's ipv4 value.
            case 3: {
                final KeysManagementViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // read viewModel.keyLiveData.value?.ipv4
                    WireGuardKey key = viewModel.keyLiveData.getValue();
                    if (key != null) {
                        viewModel.clipboard.copy(key.ipv4);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        // Copying and clearing under the lock keeps bits set during this pass for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final KeysManagementViewModel viewModel = this.viewModel;
        String viewModelLastUpdatedLiveDataGetValue = null;
        String viewModelErrorLiveDataGetValue = null;
        String viewModelKeyLiveDataGetPublicKey = null;
        String viewModelKeyLiveDataGetIpv4 = null;

        // The mask covers every bit, so any change reaches the value reads below.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Each LiveData is re-read for its own bit, the view-model bit or a full refresh; an
            // error change alone (0x2) passes 0x1a but not 0x19 or 0x1c, so only the error text is
            // re-read.
            if ((dirtyFlags & 0x19L) != 0) {
                    LiveData<String> viewModelLastUpdatedLiveData = null;
                    if (viewModel != null) {
                        viewModelLastUpdatedLiveData = viewModel.lastUpdatedLiveData;
                    }
                    // Re-registering keeps slot 0 observing the current model's field; getValue
                    // can still return null before a value is set.
                    updateLiveDataRegistration(0, viewModelLastUpdatedLiveData);
                    if (viewModelLastUpdatedLiveData != null) {
                        viewModelLastUpdatedLiveDataGetValue = viewModelLastUpdatedLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    LiveData<String> viewModelErrorLiveData = null;
                    if (viewModel != null) {
                        viewModelErrorLiveData = viewModel.errorLiveData;
                    }
                    updateLiveDataRegistration(1, viewModelErrorLiveData);
                    if (viewModelErrorLiveData != null) {
                        viewModelErrorLiveDataGetValue = viewModelErrorLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    LiveData<WireGuardKey> viewModelKeyLiveData = null;
                    if (viewModel != null) {
                        viewModelKeyLiveData = viewModel.keyLiveData;
                    }
                    updateLiveDataRegistration(2, viewModelKeyLiveData);
                    WireGuardKey viewModelKeyLiveDataGetValue = null;
                    if (viewModelKeyLiveData != null) {
                        viewModelKeyLiveDataGetValue = viewModelKeyLiveData.getValue();
                    }
                    // With no key, both the public key and ipv4 stay null and the two texts are
                    // set to null below.
                    if (viewModelKeyLiveDataGetValue != null) {
                        viewModelKeyLiveDataGetPublicKey = viewModelKeyLiveDataGetValue.publicKey;
                        viewModelKeyLiveDataGetIpv4 = viewModelKeyLiveDataGetValue.ipv4;
                    }
            }
        }

        // The include needs only the view model, so it is updated for 0x8 or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {
                this.loadingBinding.setViewModel(viewModel);
        }
        // The listeners never change and are attached on a full refresh only.
        if ((dirtyFlags & 0x10L) != 0) {
            this.deleteLayout.setOnClickListener(mCallback18);
            this.regenerateLayout.setOnClickListener(mCallback19);
            this.thirdText.setOnClickListener(mCallback20);
        }
        // Each text is written under the same mask that computed its value, so texts whose source
        // did not change keep their content.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindings.setText(this.mboundView1, viewModelKeyLiveDataGetIpv4);
            TextViewBindings.setText(this.firstText, viewModelKeyLiveDataGetPublicKey);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindings.setText(this.mboundView2, viewModelErrorLiveDataGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindings.setText(this.rightDescription2, viewModelLastUpdatedLiveDataGetValue);
        }
        // Runs the include's pending bindings after this binding's own views are set.
        executeBindingsOn(loadingBinding);
    }
}
