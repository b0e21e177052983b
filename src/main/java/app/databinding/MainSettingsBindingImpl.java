/*
 * Binds a settings screen with two view models. SettingsViewModel LiveData drives three switches,
 * and MainViewModel observables drive the tab selection, the title and subtitle texts, a
 * connection timer and three included hop rows. Every observable and setter sets a bit in
 * mDirtyFlags, and executeBindings applies only the views whose masks match. Switch toggles return
 * through onChecked to SettingsViewModel. Tab changes write MainViewModel.currentHop back through
 * tabChangeListener. The included rows get their mode, state and view model from here and are
 * executed at the end of each pass.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.brivara.android.R;
import com.brivara.android.domain.model.HopMode;
import com.brivara.android.screens.main.viewmodel.MainViewModel;
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel;

import app.adapters.BindingAdapters;
import app.binding.CompoundButtonBindings;
import app.binding.TextViewBindings;
import app.listener.CheckedChangeListener;
import app.model.HopItemUiModel;
import app.tabs.TabSelectionListener;

import java.util.Arrays;

public class MainSettingsBindingImpl extends MainSettingsBinding implements CheckedChangeListener.CheckedChangeCallback {
    /**
     * Thirteen binding slots. The static block declares three includes inside slot 1 (the
     * connection layout) at slots 9, 10 and 11, all of the same layout.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Writes the selected tab back to the main view model's current hop.
    public androidx.databinding.InverseBindingListener tabChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            TabLayout layout = MainSettingsBindingImpl.this.tabLayout;
            int selectedTabPosition = layout.getSelectedTabPosition();
            MainViewModel mainViewModel = MainSettingsBindingImpl.this.mMainViewModel;
            // With no main view model, or a null currentHop, a tab selection is not written
            // anywhere.
            if (mainViewModel != null) {
                ObservableInt currentHop = mainViewModel.currentHop;
                if (currentHop != null) {
                    currentHop.set(selectedTabPosition);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x200 mark, in order, ipv6Enabled, adblockEnabled, exitHopDisplay,
     * timerStartTime, connectionSubtitle, singleHopDisplay, connectionTitle, currentHop,
     * lanDevicesEnabled and entryHopDisplay, matching registration slots 0 to 9. 0x800 marks
     * setSettingsViewModel, 0x1000 setMainViewModel and 0x2000 invalidateAll. For example, mask
     * 0x2801 updates the IPv6 switch on its LiveData, a new settings model or a full invalidation.
     */
    public long mDirtyFlags;
    /**
     * The ids differ from the field suffixes. mCallback4 has id 1 and sits on the IPv6 switch,
     * mCallback2 has id 2 on adblock, and mCallback3 has id 3 on the LAN switch.
     */
    public final CompoundButton.OnCheckedChangeListener mCallback2;
    public final CompoundButton.OnCheckedChangeListener mCallback3;
    public final CompoundButton.OnCheckedChangeListener mCallback4;

    /**
     * The three hop row bindings from slots 9, 10 and 11, used as the single (IN_OUT), entry (IN)
     * and exit (OUT) rows.
     */
    public final HopInfoBinding mboundView21;

    public final HopInfoBinding mboundView3;

    public final HopInfoBinding mboundView4;

    public final TextView mboundView6;

    public final TextView mboundView7;

    public final TextView mboundView8;

    static {
        sIncludes.setIncludes(1, new String[]{"view_connected_server_info_content", "view_connected_server_info_content", "view_connected_server_info_content"}, new int[]{9, 10, 11}, new int[]{R.layout.view_connected_server_info_content, R.layout.view_connected_server_info_content, R.layout.view_connected_server_info_content});
        sViewsWithIds.put(R.id.bottomInfo, 12);
    }

    public MainSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MainSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] map) {
        // Slot order decides the wiring: 4 adblock, 12 bottomInfo, 5 LAN devices, 2 tabs, 3 IPv6,
        // 1 connection layout, 0 the root ConstraintLayout, and 6 to 8 the subtitle, title and
        // timer texts.
        super(bindingComponent, root, 10, (SwitchCompat) map[4], (MaterialCardView) map[12], (SwitchCompat) map[5], (TabLayout) map[2], (SwitchCompat) map[3], (LinearLayout) map[1]);
        // Placeholder until the invalidateAll call at the end of the constructor sets the flags to
        // 0x2000.
        this.mDirtyFlags = -1L;
        // The three switches get fixed string tags instead of having their binding tags cleared
        // like the other views.
        this.adblockSwitch.setTag("adblock");
        this.lanDevicesSwitch.setTag("communicate_with_lan_devices");
        this.tabLayout.setTag(null);
        this.ipv6Switch.setTag("ipv6");
        ConstraintLayout constraintLayout = (ConstraintLayout) map[0];
        constraintLayout.setTag(null);
        this.mboundView21 = (HopInfoBinding) map[9];
        HopInfoBinding hopInfoBinding = this.mboundView21;
        if (hopInfoBinding != null) {
            // Linking each included binding to this one makes the library route that child's
            // rebind requests through this parent.
            hopInfoBinding.mContainingBinding = this;
        }
        this.mboundView3 = (HopInfoBinding) map[10];
        HopInfoBinding hopInfoBinding2 = this.mboundView3;
        if (hopInfoBinding2 != null) {
            hopInfoBinding2.mContainingBinding = this;
        }
        this.mboundView4 = (HopInfoBinding) map[11];
        HopInfoBinding hopInfoBinding3 = this.mboundView4;
        if (hopInfoBinding3 != null) {
            hopInfoBinding3.mContainingBinding = this;
        }
        this.mboundView6 = (TextView) map[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) map[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) map[8];
        this.mboundView8.setTag(null);
        this.connectionLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The ids given here are the sourceId values that onChecked dispatches on.
        this.mCallback3 = new CheckedChangeListener(this, 3);
        this.mCallback2 = new CheckedChangeListener(this, 2);
        this.mCallback4 = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included row needs the same owner for any LiveData it observes. The children are
        // used without null checks here even though the constructor checks them.
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
        this.mboundView3.setLifecycleOwner(lifecycleOwner);
        this.mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setSettingsViewModel(SettingsViewModel settingsViewModel) {
        this.mSettingsViewModel = settingsViewModel;
        synchronized (this) {
            // Every settings mask in executeBindings contains 0x800, so a new settings model
            // refreshes all three switches and the feature flag.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void setMainViewModel(MainViewModel mainViewModel) {
        this.mMainViewModel = mainViewModel;
        synchronized (this) {
            // Every main-model mask contains 0x1000, so a new main model refreshes the tabs,
            // texts, timer and all three hop rows, and the rows receive the model itself.
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public final void onChecked(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        SettingsViewModel settingsViewModel;
        // Id 1 goes to onIPv6Changed, id 2 to onAdblockChanged and id 3 to
        // onLANCommunicationChanged. With no settings model the toggle is ignored and the switch
        // keeps its new visual state.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3 && (settingsViewModel = this.mSettingsViewModel) != null) {
                    settingsViewModel.onLANCommunicationChanged(callbackArg_1);
                    return;
                }
                return;
            }
            SettingsViewModel settingsViewModel2 = this.mSettingsViewModel;
            if (settingsViewModel2 != null) {
                settingsViewModel2.onAdblockChanged(callbackArg_1);
                return;
            }
            return;
        }
        SettingsViewModel settingsViewModel3 = this.mSettingsViewModel;
        if (settingsViewModel3 != null) {
            settingsViewModel3.onIPv6Changed(callbackArg_1);
        }
    }

    @Override
    public void executeBindings() {
        long j;
        // Snapshot and clear under the lock. Changes arriving mid-pass set new bits and trigger a
        // later pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SettingsViewModel settingsViewModel = this.mSettingsViewModel;
        MainViewModel mainViewModel = this.mMainViewModel;
        boolean ipv6;
        boolean adblock;
        boolean supportsDeviceFeatures;
        boolean lanDevicesEnabled;
        // Settings view model values
        if ((0x2903L & j) != 0L) {
            if ((j & 0x2801L) != 0L) {
                LiveData<Boolean> liveData = settingsViewModel != null ? settingsViewModel.ipv6Enabled : null;
                // Registering with the slot moves observation to the current LiveData, so
                // replacing the settings model stops updates from the old one.
                updateLiveDataRegistration(0, liveData);
                // safeUnbox turns a missing model, a missing LiveData or a null value into false.
                ipv6 = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                ipv6 = false;
            }
            if ((j & 0x2802L) != 0L) {
                LiveData<Boolean> liveData2 = settingsViewModel != null ? settingsViewModel.adblockEnabled : null;
                updateLiveDataRegistration(1, liveData2);
                adblock = ViewDataBinding.safeUnbox(liveData2 != null ? liveData2.getValue() : null);
            } else {
                adblock = false;
            }
            // The ternary binds looser than &&, so the field is read only when 0x800 or 0x2000 is
            // set and the model exists. As a plain field it is not observed and refreshes only
            // then.
            supportsDeviceFeatures = (0x2800L & j) != 0L && settingsViewModel != null ? settingsViewModel.supportsDeviceFeatures : false;
            if ((0x2900L & j) != 0L) {
                LiveData<Boolean> liveData3 = settingsViewModel != null ? settingsViewModel.lanDevicesEnabled : null;
                updateLiveDataRegistration(8, liveData3);
                lanDevicesEnabled = ViewDataBinding.safeUnbox(liveData3 != null ? liveData3.getValue() : null);
            } else {
                lanDevicesEnabled = false;
            }
        } else {
            lanDevicesEnabled = false;
            ipv6 = false;
            adblock = false;
            supportsDeviceFeatures = false;
        }
        String connectionTitle;
        boolean hasSubtitle;
        String connectionSubtitle;
        HopItemUiModel singleHop;
        HopItemUiModel exitHop;
        boolean hasTitle;
        int currentHop;
        HopItemUiModel entryHop;
        Long timerStartTime;
        // Main view model values
        if ((0x32fcL & j) != 0L) {
            if ((j & 0x3004L) != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.exitHopDisplay : null;
                updateRegistration(2, field);
                exitHop = field != null ? (HopItemUiModel) field.get() : null;
            } else {
                exitHop = null;
            }
            if ((j & 0x3008L) != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.timerStartTime : null;
                updateRegistration(3, field);
                timerStartTime = field != null ? (Long) field.get() : null;
            } else {
                timerStartTime = null;
            }
            long subtitleFlag = j & 0x3010L;
            if (subtitleFlag != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.connectionSubtitle : null;
                updateRegistration(4, field);
                connectionSubtitle = field != null ? (String) field.get() : null;
                hasSubtitle = connectionSubtitle != null;
                if (subtitleFlag != 0L) {
                    // Records whether the subtitle is present in bit 0x20000 or 0x10000. The title
                    // below uses 0x8000 and 0x4000 in the same way.
                    j |= hasSubtitle ? 131072L : 65536L;
                }
            } else {
                hasSubtitle = false;
                connectionSubtitle = null;
            }
            if ((j & 0x3020L) != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.singleHopDisplay : null;
                updateRegistration(5, field);
                singleHop = field != null ? (HopItemUiModel) field.get() : null;
            } else {
                singleHop = null;
            }
            long titleFlag = j & 0x3040L;
            if (titleFlag != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.connectionTitle : null;
                updateRegistration(6, field);
                connectionTitle = field != null ? (String) field.get() : null;
                hasTitle = connectionTitle != null;
                if (titleFlag != 0L) {
                    j |= hasTitle ? 32768L : 16384L;
                }
            } else {
                hasTitle = false;
                connectionTitle = null;
            }
            if ((j & 0x3080L) != 0L) {
                ObservableInt hopIndex = mainViewModel != null ? mainViewModel.currentHop : null;
                updateRegistration(7, hopIndex);
                // Falls back to tab index 0 when the model or its currentHop is null.
                currentHop = hopIndex != null ? hopIndex.get() : 0;
            } else {
                currentHop = 0;
            }
            if ((j & 0x3200L) != 0L) {
                ObservableField field = mainViewModel != null ? mainViewModel.entryHopDisplay : null;
                updateRegistration(9, field);
                entryHop = field != null ? (HopItemUiModel) field.get() : null;
            } else {
                entryHop = null;
            }
        } else {
            entryHop = null;
            currentHop = 0;
            hasTitle = false;
            timerStartTime = null;
            exitHop = null;
            singleHop = null;
            connectionSubtitle = null;
            hasSubtitle = false;
            connectionTitle = null;
        }
        long titleDirty = j & 0x3040L;
        // A null title shows the R.string.empty resource instead. The result stays null when the
        // title is not dirty, and then the text view is left untouched.
        String titleText = titleDirty != 0L ? !hasTitle ? this.mboundView7.getResources().getString(R.string.empty) : connectionTitle : null;
        long subtitleDirty = j & 0x3010L;
        String subtitleText = subtitleDirty != 0L ? hasSubtitle ? connectionSubtitle : this.mboundView6.getResources().getString(R.string.empty) : null;
        if ((j & 0x2802L) != 0L) {
            CompoundButtonBindings.setChecked(this.adblockSwitch, adblock);
        }
        // Listeners and hop modes are set only on a full invalidation. Each such pass adds another
        // tab listener, because addOnTabSelectedListener appends rather than replaces.
        if ((j & 0x2000L) != 0L) {
            this.adblockSwitch.setOnCheckedChangeListener(this.mCallback2);
            this.lanDevicesSwitch.setOnCheckedChangeListener(this.mCallback3);
            TabLayout tabLayout = this.tabLayout;
            androidx.databinding.InverseBindingListener listener = this.tabChangeListener;
            if (listener != null) {
                TabSelectionListener tabSelectionListener = new TabSelectionListener(listener);
                tabLayout.addOnTabSelectedListener(tabSelectionListener);
            }
            this.ipv6Switch.setOnCheckedChangeListener(this.mCallback4);
            this.mboundView21.setHopMode(HopMode.IN_OUT);
            this.mboundView3.setHopMode(HopMode.IN);
            this.mboundView4.setHopMode(HopMode.OUT);
        }
        if ((j & 0x2900L) != 0L) {
            CompoundButtonBindings.setChecked(this.lanDevicesSwitch, lanDevicesEnabled);
        }
        if ((j & 0x2800L) != 0L) {
            BindingAdapters.setFeatureSupported(this.lanDevicesSwitch, supportsDeviceFeatures);
        }
        if ((0x3080L & j) != 0L) {
            TabLayout tabLayout = this.tabLayout;
            // getTabAt returns null for an index out of range, for example currentHop 5 with three
            // tabs, and then nothing changes. Selecting only an unselected tab stops the loop with
            // tabChangeListener, which would otherwise write the same index back.
            TabLayout.Tab tab = tabLayout.getTabAt(currentHop);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
        if ((0x2801L & j) != 0L) {
            CompoundButtonBindings.setChecked(this.ipv6Switch, ipv6);
        }
        if ((j & 0x3020L) != 0L) {
            this.mboundView21.setHopState(singleHop);
        }
        if ((0x3000L & j) != 0L) {
            // All three rows share the main model, while each gets its own hop state: single,
            // entry or exit.
            this.mboundView21.setMainViewModel(mainViewModel);
            this.mboundView3.setMainViewModel(mainViewModel);
            this.mboundView4.setMainViewModel(mainViewModel);
        }
        if ((0x3200L & j) != 0L) {
            this.mboundView3.setHopState(entryHop);
        }
        if ((j & 0x3004L) != 0L) {
            this.mboundView4.setHopState(exitHop);
        }
        if (subtitleDirty != 0L) {
            TextViewBindings.setText(this.mboundView6, subtitleText);
        }
        if (titleDirty != 0L) {
            TextViewBindings.setText(this.mboundView7, titleText);
        }
        if ((j & 0x3008L) != 0L) {
            TextView view = this.mboundView8;
            Context context = view.getContext();
            // A null start time shows the offline icon and formats connection_time with 0. Any
            // non-null value shows the online icon.
            if (timerStartTime == null) {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_offline, 0, 0, 0);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_online, 0, 0, 0);
            }
            String timeText;
            if (timerStartTime == null) {
                String format = context.getString(R.string.connection_time);
                timeText = String.format(format, 0);
            } else if (timerStartTime < 60L) {
                String format = context.getString(R.string.connection_time);
                timeText = String.format(format, timerStartTime);
            } else {
                // Splits by 60. For example, 125 gives "2", the hours label, and then
                // connection_time formatted with 5.
                long value = timerStartTime;
                long divisor = 60;
                long hours = value / divisor;
                String hoursLabel = context.getString(R.string.hours);
                String format = context.getString(R.string.connection_time);
                String remainder = String.format(format, Arrays.copyOf(new Object[]{Long.valueOf(timerStartTime.longValue() % divisor)}, 1));
                timeText = hours + " " + hoursLabel + " " + remainder;
            }
            view.setText(timeText);
        }
        // Included rows are executed after their setters above, so they bind in this same pass.
        executeBindingsOn(this.mboundView21);
        executeBindingsOn(this.mboundView3);
        executeBindingsOn(this.mboundView4);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2000. Every mask contains that bit, so the next pass
            // recomputes everything, and each row is invalidated too.
            this.mDirtyFlags = 8192L;
        }
        this.mboundView21.invalidateAll();
        this.mboundView3.invalidateAll();
        this.mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int additionalArg) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration. The value is cast to the type registered in that slot.
        switch (localFieldId) {
            case 0:
                return onChangeSettingsViewModelIpv6Enabled((LiveData) object, additionalArg);
            case 1:
                return onChangeSettingsViewModelAdblockEnabled((LiveData) object, additionalArg);
            case 2:
                return onChangeMainViewModelExitHopDisplay((ObservableField) object, additionalArg);
            case 3:
                return onChangeMainViewModelTimerStartTime((ObservableField) object, additionalArg);
            case 4:
                return onChangeMainViewModelConnectionSubtitle((ObservableField) object, additionalArg);
            case 5:
                return onChangeMainViewModelSingleHopDisplay((ObservableField) object, additionalArg);
            case 6:
                return onChangeMainViewModelConnectionTitle((ObservableField) object, additionalArg);
            case 7:
                return onChangeMainViewModelCurrentHop((ObservableInt) object, additionalArg);
            case 8:
                return onChangeSettingsViewModelLanDevicesEnabled((LiveData) object, additionalArg);
            case 9:
                return onChangeMainViewModelEntryHopDisplay((ObservableField) object, additionalArg);
            default:
                return false;
        }
    }

    private boolean onChangeSettingsViewModelIpv6Enabled(LiveData liveData, int fieldId) {
        // Only fieldId 0 (a change of the whole value) marks the bit. Returning true lets the
        // library schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettingsViewModelAdblockEnabled(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelExitHopDisplay(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelTimerStartTime(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelConnectionSubtitle(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelSingleHopDisplay(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelConnectionTitle(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelCurrentHop(ObservableInt value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettingsViewModelLanDevicesEnabled(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelEntryHopDisplay(ObservableField field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
}
