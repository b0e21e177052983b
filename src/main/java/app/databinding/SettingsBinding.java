/*
 * Abstract base for the settings screen binding: the constructor receives nine views but keeps
 * five in public fields, and the view model field is set through the subclass's setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.brivara.android.screens.settings.viewmodel.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    public SettingsViewModel viewModel;
    public final SwitchCompat autoConnectSwitch;
    public final Button logoutButton;
    public final Button renewButton;
    public final Toolbar toolbar;
    public final TextView wireguardKeys;

    public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aboutText
        , SwitchCompat autoProtect
        , TextView autoProtectText
        , Button firstButton
        , TextView patchText
        , Button secondButton
        , TextView settingsText
        , Toolbar toolbar
        , TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields take arguments by position, not by name: autoProtect fills autoConnectSwitch,
        // firstButton logoutButton, secondButton renewButton and toolbarTitle wireguardKeys.
        this.autoConnectSwitch = autoProtect;
        this.logoutButton = firstButton;
        this.renewButton = secondButton;
        this.toolbar = toolbar;
        this.wireguardKeys = toolbarTitle;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);
}
