/*
 * Turns an inflated view and its layout resource id into the matching generated binding object.
 * The layout id is looked up in layoutIds to get an internal number from 1 to 17, and that number
 * picks a switch case. The case checks the view's tag string before it constructs one specific
 * binding class. Unknown layout ids give null, while a known id with a missing or wrong tag
 * throws. Each LAYOUT_ constant and the literal stored for its layout in the static block must
 * stay equal, because the switch compares against the constants but the table holds the literals.
 */
package com.brivara.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AuthBindingImpl;
import app.databinding.HopBindingImpl;
import app.databinding.HopItemBinding;
import app.databinding.KeysManagementBinding2;
import app.databinding.LoadingViewBinding;
import app.databinding.MainBindingImpl;
import app.databinding.MainSettingsBindingImpl;
import app.databinding.ManualCountriesBindingImpl;
import app.databinding.PaywallBindingImpl;
import app.databinding.ServerLocationBindingImpl;
import app.databinding.SettingsBinding2;
import app.databinding.SignInFormBinding;
import app.databinding.SignInScreenBinding;
import app.databinding.SignUpFormBindingImpl;
import app.databinding.SignUpScrollBindingImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.SupportBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers used as switch labels in getDataBinder. Each must equal the value put for
     * its layout in the static block and must be above zero, because SparseIntArray.get returns 0
     * for a key it does not hold.
     */
    private static final int LAYOUT_FRAGMENTCURRENTVL = 1;
    private static final int LAYOUT_FRAGMENTKEYSMANAGEMENT = 2;
    private static final int LAYOUT_FRAGMENTMAIN = 3;
    private static final int LAYOUT_FRAGMENTPAYWALL = 4;
    private static final int LAYOUT_FRAGMENTSERVERLOCATION = 5;
    private static final int LAYOUT_FRAGMENTSETTINGS = 6;
    private static final int LAYOUT_FRAGMENTSIGNINEMAIL = 7;
    private static final int LAYOUT_FRAGMENTSIGNINPASSWORD = 8;
    private static final int LAYOUT_FRAGMENTSIGNUPEMAIL = 9;
    private static final int LAYOUT_FRAGMENTSIGNUPPASSWORD = 10;
    private static final int LAYOUT_FRAGMENTSPLASH = 11;
    private static final int LAYOUT_FRAGMENTSUPPORT = 12;
    private static final int LAYOUT_FRAGMENTWELCOME = 13;
    private static final int LAYOUT_VIEWCONNECTEDSERVERINFOCONTENT = 14;
    private static final int LAYOUT_VIEWLOADING = 15;
    private static final int LAYOUT_VIEWSERVERLOCATIONAUTOMATIC = 16;
    private static final int LAYOUT_VIEWSERVERLOCATIONMANUAL = 17;
    // Maps layout resource ids to the internal ids used when creating bindings.
    public static final SparseIntArray layoutIds = new SparseIntArray(17);

    static {
        // Runs once when the class loads. Each put pairs a layout resource id with the literal
        // twin of its constant; for example, fragment_main gets 3, which is LAYOUT_FRAGMENTMAIN.
        // The seventeen entries match the capacity given to the array.
        layoutIds.put(R.layout.fragment_current_vl, 1);
        layoutIds.put(R.layout.fragment_keys_management, 2);
        layoutIds.put(R.layout.fragment_main, 3);
        layoutIds.put(R.layout.fragment_paywall, 4);
        layoutIds.put(R.layout.fragment_server_location, 5);
        layoutIds.put(R.layout.fragment_settings, 6);
        layoutIds.put(R.layout.fragment_signin_email, 7);
        layoutIds.put(R.layout.fragment_signin_password, 8);
        layoutIds.put(R.layout.fragment_signup_email, 9);
        layoutIds.put(R.layout.fragment_signup_password, 10);
        layoutIds.put(R.layout.fragment_splash, 11);
        layoutIds.put(R.layout.fragment_support, 12);
        layoutIds.put(R.layout.fragment_welcome, 13);
        layoutIds.put(R.layout.view_connected_server_info_content, 14);
        layoutIds.put(R.layout.view_loading, 15);
        layoutIds.put(R.layout.view_server_location_automatic, 16);
        layoutIds.put(R.layout.view_server_location_manual, 17);
    }

    /**
     * Returns an empty list, so this mapper names no other mappers as dependencies.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        return list;
    }

    /**
     * Resolves a single root view. For example, layoutId R.layout.fragment_main maps to 3, so case
     * LAYOUT_FRAGMENTMAIN runs. If the tag is "layout/fragment_main_0", the method returns a new
     * MainBindingImpl built from bindingComponent and view. Any other non-null tag throws
     * IllegalArgumentException, and the message quotes the tag it received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout that is not in the table yields 0, which skips the switch and reaches the null
        // return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be mapped, so views of unmapped
            // layouts need no tag.
            Object tag = view.getTag();
            // A mapped layout whose root view has no tag cannot be matched. It fails here with a
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a new binding or throws, so none falls through into the
            // next case. A table value that matched no label would leave the switch and return
            // null.
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTCURRENTVL: {
                    // equals is called on the literal, so a tag of any type can be passed. A tag
                    // that is not a String never equals the literal and reaches the throw.
                    if("layout/fragment_current_vl_0".equals(tag)) {
                        return new MainSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_current_vl is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTKEYSMANAGEMENT: {
                    if("layout/fragment_keys_management_0".equals(tag)) {
                        return new KeysManagementBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_keys_management is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAIN: {
                    if("layout/fragment_main_0".equals(tag)) {
                        return new MainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYWALL: {
                    if("layout/fragment_paywall_0".equals(tag)) {
                        return new PaywallBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_paywall is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSERVERLOCATION: {
                    if("layout/fragment_server_location_0".equals(tag)) {
                        return new ServerLocationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_server_location is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGS: {
                    if("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSIGNINEMAIL: {
                    if("layout/fragment_signin_email_0".equals(tag)) {
                        return new SignInFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_signin_email is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSIGNINPASSWORD: {
                    if("layout/fragment_signin_password_0".equals(tag)) {
                        return new SignInScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_signin_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSIGNUPEMAIL: {
                    if("layout/fragment_signup_email_0".equals(tag)) {
                        return new SignUpScrollBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_signup_email is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSIGNUPPASSWORD: {
                    if("layout/fragment_signup_password_0".equals(tag)) {
                        return new SignUpFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_signup_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSPLASH: {
                    if("layout/fragment_splash_0".equals(tag)) {
                        return new SplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUPPORT: {
                    if("layout/fragment_support_0".equals(tag)) {
                        return new SupportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_support is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELCOME: {
                    if("layout/fragment_welcome_0".equals(tag)) {
                        return new AuthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
                }
                // The view_ layouts follow the same rule as the fragment_ ones: the tag must be
                // the layout name after "layout/", followed by "_0".
                case  LAYOUT_VIEWCONNECTEDSERVERINFOCONTENT: {
                    if("layout/view_connected_server_info_content_0".equals(tag)) {
                        return new HopItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_connected_server_info_content is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWLOADING: {
                    if("layout/view_loading_0".equals(tag)) {
                        return new LoadingViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSERVERLOCATIONAUTOMATIC: {
                    if("layout/view_server_location_automatic_0".equals(tag)) {
                        return new HopBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_server_location_automatic is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSERVERLOCATIONMANUAL: {
                    if("layout/view_server_location_manual_0".equals(tag)) {
                        return new ManualCountriesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_server_location_manual is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids that are not in layoutIds, or for an internal number with no
        // case.
        return null;
    }

    /**
     * Variant for several views. A null or empty array returns null at once. For a mapped layout,
     * only views[0] is checked for a tag, and a missing tag throws. When nothing throws, the
     * result is null, because no case in this method builds a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Same table lookup as the single-view method; 0 means the layout is not mapped.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
