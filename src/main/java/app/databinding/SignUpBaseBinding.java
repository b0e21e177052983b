/*
 * Abstract base for the sign-up binding, shaped like the email sign-in base but typed to
 * SignUpViewModel: it stores the container, email field, submit button and toolbar that a subclass
 * constructor passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel;

public abstract class SignUpBaseBinding extends ViewDataBinding {

    /**
     * Subclasses implement setViewModel to assign this; assigning the field directly triggers no
     * rebind.
     */
    @Bindable
    public SignUpViewModel mViewModel;

    @NonNull
    public final FrameLayout formContainer;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final Toolbar toolbar;

    public SignUpBaseBinding(Object obj, View view, int i, FrameLayout framelayout, ScrollView scrollview, TextInputEditText textinputedittext, Button button, Toolbar toolbar1) {
        super(obj, view, i);
        formContainer = framelayout;
        emailInput = textinputedittext;
        submitButton = button;
        toolbar = toolbar1;
    }

    public abstract void setViewModel(@Nullable SignUpViewModel signupviewmodel);
}
