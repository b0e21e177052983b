/*
 * Declares the views and view model of a keys management layout for a generated data binding: a
 * protocol dropdown, three text views and a toolbar. A subclass implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel;

public abstract class KeysManagementBinding extends ViewDataBinding {

    public final AutoCompleteTextView protocolDropdown;

    public final MaterialTextView firstText;

    public final MaterialTextView rightDescription2;

    public final MaterialTextView thirdText;

    public final Toolbar toolbar;

    public KeysManagementViewModel viewModel;

    /**
     * Of the seven views passed in, protocolItem and rightDescription4 are not kept.
     * rightDescription1 is stored as firstText and rightDescription3 as thirdText, while
     * rightDescription2 keeps its name.
     */
    public KeysManagementBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputLayout protocolItem, AutoCompleteTextView protocolDropdown, MaterialTextView rightDescription1, MaterialTextView rightDescription2, MaterialTextView rightDescription3, MaterialTextView rightDescription4, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.protocolDropdown = protocolDropdown;
        this.firstText = rightDescription1;
        this.rightDescription2 = rightDescription2;
        this.thirdText = rightDescription3;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(KeysManagementViewModel keysManagementViewModel);
}
