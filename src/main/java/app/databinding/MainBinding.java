/*
 * Base binding type for the main screen: it keeps a MainViewModel reference and exposes five
 * views, leaving setViewModel to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.brivara.android.screens.main.viewmodel.MainViewModel;

public abstract class MainBinding extends ViewDataBinding {
    public MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout rootFrame, FrameLayout scrollVpnServer, NestedScrollView mainContent,
            TextView headerText, ImageView shieldIcon, TextView subHeaderText, Toolbar toolbar,
            AppCompatImageView bottomAd, TextView ipText) {
        super(_bindingComponent, _root, _localFieldCount);

        // Parameters are stored under other names: headerText becomes titleText, shieldIcon
        // becomes statusIcon, subHeaderText becomes subtitleText and ipText becomes footerText.
        this.rootFrame = rootFrame;
        this.titleText = headerText;
        this.statusIcon = shieldIcon;
        this.subtitleText = subHeaderText;
        this.footerText = ipText;
    }
    public MainViewModel viewModel;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Takes a nullable view model, per its annotation.
     */
    public abstract void setViewModel(@Nullable MainViewModel ViewModel);
}
