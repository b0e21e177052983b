/*
 * Holds the views and the welcome view model for a generated data binding of a screen with a logo,
 * a container and two buttons. The subclass supplies setViewModel and the click handling that
 * reads mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import app.welcome.WelcomeViewModel;

public abstract class AuthBinding extends ViewDataBinding {

    public final ImageView authLogo;

    public final FrameLayout containerLayout;

    public final Button primaryButton;

    public final Button secondaryButton;

    public WelcomeViewModel mViewModel;

    /**
     * The authScroll view is passed in but not kept in a field, so subclasses can reach it only
     * through the root view.
     */
    public AuthBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView authLogo, FrameLayout containerLayout, ScrollView authScroll, Button primaryButton, Button secondaryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authLogo = authLogo;
        this.containerLayout = containerLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setViewModel(WelcomeViewModel welcomeViewModel);
}
