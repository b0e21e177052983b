/*
 * Base type for the sign-up form binding: it keeps the root layout, input field, submit button and
 * toolbar that a subclass constructor located in the inflated layout. It also holds the loading
 * flag and view model, which the subclass setters store before requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel;

public abstract class AbstractSignUpBinding extends ViewDataBinding {

    public final FrameLayout rootLayout;
    public final TextInputEditText inputField;
    public final Button submitButton;
    public final Toolbar toolbar;

    public boolean loading;

    public SignUpViewModel viewModel;


    public abstract void setViewModel(SignUpViewModel viewModel);


    /**
     * Views arrive already cast by the subclass constructor and are each stored once in final
     * fields.
     */
    public AbstractSignUpBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout rootLayout, ScrollView authScroll, TextInputEditText inputField, Button submitButton, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;

        this.inputField = inputField;

        this.submitButton = submitButton;

        this.toolbar = toolbar;
    }

    public abstract void setLoading(boolean loading);

}
