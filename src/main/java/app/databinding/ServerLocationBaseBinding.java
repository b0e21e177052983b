/*
 * Binding base for a screen whose root holds a ViewPager with two child bindings, a toolbar and a
 * tab strip. The constructor stores the children and views in final fields after the superclass is
 * set up. The shared view model arrives later through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivara.android.screens.serverlocation.HopViewModel;

/**
 * Base binding for the server-location screen: a ViewPager holding two included layouts that share
 * one HopViewModel. The TabLayout argument is not stored.
 */
public abstract class ServerLocationBaseBinding extends ViewDataBinding {

    /**
     * Not final and null until setViewModel runs, so bound expressions that read it must tolerate
     * null before then.
     */
    public HopViewModel mViewModel;
    /**
     * Child bindings. The subclass forwards the view model, lifecycle owner and invalidation to
     * them.
     */
    public final HopBinding automaticBinding;
    public final ManualCountriesBinding manualBinding;
    public final ViewPager viewPager;
    public final Toolbar toolbar;

    public ServerLocationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HopBinding automaticBinding
        , ManualCountriesBinding manualBinding
        , ViewPager viewPager
        , TabLayout selectionTab
        , Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.automaticBinding = automaticBinding;
        this.manualBinding = manualBinding;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(HopViewModel viewModel);
}
