/*
 * Abstract base for the password sign-in binding: it declares the bindable view model and loading
 * flag, and it stores the container, forgot-password button, password field, submit button and
 * toolbar that the subclass passes in.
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
import com.brivara.android.screens.signin.viewmodel.SignInViewModel;

public abstract class SignInScreenBaseBinding extends ViewDataBinding {

    /**
     * SignInScreenBinding's setters mark these fields dirty and request a rebind; assigning them
     * directly triggers no rebind.
     */
    @Bindable
    public SignInViewModel viewModel;

    @Bindable
    public boolean loading;

    @NonNull
    public final FrameLayout formContainer;

    @NonNull
    public final Button forgotButton;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final Toolbar toolbar;

    public SignInScreenBaseBinding(Object o, View view, int i, FrameLayout framelayout, ScrollView scrollview, Button button, TextInputEditText textinputedittext, Button button1, Toolbar toolbar1) {
        super(o, view, i);
        formContainer = framelayout;
        forgotButton = button;
        passwordInput = textinputedittext;
        submitButton = button1;
        toolbar = toolbar1;
    }

    public abstract void setLoading(boolean flag);

    public abstract void setViewModel(@Nullable SignInViewModel signinviewmodel);
}
