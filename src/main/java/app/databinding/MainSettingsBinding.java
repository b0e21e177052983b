/*
 * Declares the views and the two bound view models of a settings layout: three switches, a tab
 * layout and a connection layout. MainSettingsBindingImpl implements both setters and uses
 * mSettingsViewModel for the switches and mMainViewModel for the tabs and connection info.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.brivara.android.screens.main.viewmodel.MainViewModel;
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel;

public abstract class MainSettingsBinding extends ViewDataBinding {

    public final SwitchCompat adblockSwitch;

    public final SwitchCompat lanDevicesSwitch;

    public final TabLayout tabLayout;

    public final SwitchCompat ipv6Switch;

    public final LinearLayout connectionLayout;

    public MainViewModel mMainViewModel;

    public SettingsViewModel mSettingsViewModel;

    /**
     * bottomInfo is accepted but not stored, so it is reachable only through the root view.
     */
    public MainSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat adblockSwitch, MaterialCardView bottomInfo, SwitchCompat lanDevicesSwitch, TabLayout tabLayout, SwitchCompat ipv6Switch, LinearLayout connectionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adblockSwitch = adblockSwitch;
        this.lanDevicesSwitch = lanDevicesSwitch;
        this.tabLayout = tabLayout;
        this.ipv6Switch = ipv6Switch;
        this.connectionLayout = connectionLayout;
    }

    public abstract void setSettingsViewModel(SettingsViewModel settingsViewModel);

    public abstract void setMainViewModel(MainViewModel mainViewModel);
}
