/*
 * Binds one hop row: text, icon and visibilities come from a HopItemUiModel, the row is marked
 * active when the main view model's currentHop equals the model's id, and a row click becomes a
 * SelectRegion event carrying the hop mode. Setters and the observed currentHop set bits in
 * dirtyFlags and request a rebind (0x1 currentHop, 0x2 hopState, 0x4 hopMode, 0x8 mainViewModel,
 * 0x10 full refresh). executeBindings takes and clears those bits under the lock and updates only
 * the views whose bits are set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import app.adapters.BindingAdapters;
import app.event.UiEvent;
import app.listener.ClickListener;
import app.logging.LogHost;
import app.model.HopItemUiModel;
import app.binding.TextViewBindings;

import com.brivara.android.BR;
import com.brivara.android.R;
import com.brivara.android.domain.model.HopMode;
import com.brivara.android.screens.main.viewmodel.MainViewModel;

public class HopItemBinding extends HopInfoBinding implements ClickListener.ClickCallback {

    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final ConstraintLayout mainLayout;
    /**
     * Starts with every bit set so a new binding reports pending work; invalidateAll in the
     * constructor then narrows it to 0x10. Changed under the lock on this.
     */
    public long dirtyFlags = -1L;

    public HopItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Maps the view tree into seven slots, with no included layouts and no id table; the
        // private constructor picks views out by index.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, null));
    }

    private HopItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent receives slots 4, 5, 3, 6 and 2 in that order; slot 0 is the root and slot 1
        // the clickable main layout. The 1 is the observed-field count, matching the single case
        // in onFieldChange.
        super(bindingComponent, view, 1,
                (AppCompatImageView)bindings[4], (TextView)bindings[5],
                (AppCompatImageView)bindings[3], (TextView)bindings[6],
                (TextView)bindings[2]);
        this.statusIcon.setTag(null);
        this.titleText.setTag(null);
        this.arrowIcon.setTag(null);
        this.addressText.setTag(null);
        ((LinearLayoutCompat)bindings[0]).setTag(null);
        this.mainLayout = (ConstraintLayout)bindings[1];
        this.mainLayout.setTag(null);
        this.durationText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Source id 1 comes back to onClicked; the listener is attached to mainLayout on a full
        // refresh.
        clickListener = new ClickListener(this, 1);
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
                // Replaces rather than ORs, since 0x10 alone already passes every mask in
                // executeBindings.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is mainViewModel.currentHop; returning true asks the framework to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelCurrentHop((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainViewModelCurrentHop(ObservableInt currentHop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHopState(@Nullable HopItemUiModel HopState) {
        this.hopState = HopState;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setHopMode(@Nullable com.brivara.android.domain.model.HopMode HopMode) {
        this.hopMode = HopMode;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setMainViewModel(@Nullable com.brivara.android.screens.main.viewmodel.MainViewModel MainViewModel) {
        this.mainViewModel = MainViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void onClicked(int sourceId, View callbackArg_0) {
        // Fields are read once into locals; with no main view model the click does nothing, while
        // a null hopMode is still logged and sent.
        final MainViewModel mainViewModel = this.mainViewModel;
        final HopMode hopMode = this.hopMode;

        if (mainViewModel != null) {
            LogHost.LogWriter.log(mainViewModel, "selectRegion(hopParameter=" + hopMode + ")");
            mainViewModel.events.send(new UiEvent.SelectRegion(hopMode));
        }
    }

    @Override
    public void executeBindings() {
        // Copying and clearing in one locked step means bits set while views are being updated are
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        final HopItemUiModel hopState = this.hopState;
        final MainViewModel mainViewModel = this.mainViewModel;

        String hopStateTitle = null;
        String hopStateAddress = null;
        String hopStateDuration = null;
        Drawable hopStateIcon = null;
        int statusIconVisibility = 0;
        int arrowIconVisibility = 0;
        int addressTextVisibility = 0;
        boolean isCurrentHop = false;

        // Entered for currentHop, hopState, view model or full-refresh changes, since each can
        // alter the active state.
        if ((dirtyFlags & 0x1bL) != 0) {

                if ((dirtyFlags & 0x12L) != 0) {

                        if (hopState != null) {
                            hopStateTitle = hopState.title;
                            hopStateAddress = hopState.address;
                            hopStateDuration = hopState.duration;
                            hopStateIcon = hopState.icon;
                        }
                        boolean hopStateJavaLangObjectNull = (hopState) != (null);
                    // the flag bits above 0x10 only record which branch was taken
                    if((dirtyFlags & 0x12L) != 0) {
                        if(hopStateJavaLangObjectNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                        boolean hopStateIconJavaLangObjectNull = (hopStateIcon) == (null);
                        boolean hopStateIconJavaLangObjectNotNull = (hopStateIcon) != (null);
                        // 0 is View.VISIBLE and 8 View.GONE; the address shows only when a model
                        // is bound.
                        addressTextVisibility = ((hopStateJavaLangObjectNull) ? (0) : (8));
                    if((dirtyFlags & 0x12L) != 0) {
                        if(hopStateIconJavaLangObjectNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    if((dirtyFlags & 0x12L) != 0) {
                        if(hopStateIconJavaLangObjectNotNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                        // The icons swap: with a drawable the arrow shows it and the status icon
                        // is gone; without one the status icon shows and the arrow is gone.
                        statusIconVisibility = ((hopStateIconJavaLangObjectNull) ? (0) : (8));
                        arrowIconVisibility = ((hopStateIconJavaLangObjectNotNull) ? (0) : (8));
                }

                // read hopState.id ?: 0
                int hopStateId = ((hopState != null) ? (hopState.id) : (0));

                // Missing pieces read as 0 on both sides: with no view model and no hop state the
                // test is 0 == 0, so the row is active; currentHop 3 against id 5 gives inactive.
                ObservableInt mainViewModelCurrentHop = null;
                if (mainViewModel != null) {
                        mainViewModelCurrentHop = mainViewModel.currentHop;
                }
            // Re-registered on each pass so a swapped view model's currentHop is observed in place
            // of the old one.
            updateRegistration(0, mainViewModelCurrentHop);

                // read mainViewModel.currentHop.get() == hopState.id
                isCurrentHop = ((mainViewModelCurrentHop != null) ? (mainViewModelCurrentHop.get()) : (0)) == hopStateId;
        }

        // When only currentHop changed, these locals were never computed and stay null, so they
        // must not be applied.
        if ((dirtyFlags & 0x12L) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
            TextViewBindings.setText(this.titleText, hopStateTitle);
            this.arrowIcon.setImageDrawable(hopStateIcon);
            this.arrowIcon.setVisibility(arrowIconVisibility);
            TextViewBindings.setText(this.addressText, hopStateAddress);
            this.addressText.setVisibility(addressTextVisibility);
            TextViewBindings.setText(this.durationText, hopStateDuration);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mainLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            BindingAdapters.setActive(this.mainLayout, isCurrentHop);
        }
    }
}
