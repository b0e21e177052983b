/*
 * Binds the password step of sign-in to a SignInViewModel and a loading flag. executeBindings
 * shows usernameField in a label, keeps passwordInput and passwordField in step through the
 * inverse listener, and derives the submit button's enabled state from passwordValid and loading.
 * setViewModel, setLoading, invalidateAll and onFieldChange set bits in mDirtyFlags and request a
 * rebind; executeBindings clears them and updates only the affected views. Clicks route by
 * listener id to onPasswordEnteredClick or to an OpenUrlEvent posted on loadState.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewBindings;
import app.event.UiEvent.OpenUrlEvent;
import app.listener.ClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.brivara.android.R;
import com.brivara.android.screens.signin.viewmodel.SignInViewModel;

public class SignInScreenBinding extends SignInScreenBaseBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Copies the passwordInput text into passwordField. The change is dropped when there is no view
     * model or no field.
     */
    public InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            String s = TextViewBindings.getTextString(passwordInput);
            SignInViewModel signinviewmodel = viewModel;
            ObservableField<String> observablefield;
            boolean flag;
            if (signinviewmodel != null)
                flag = true;
            else
                flag = false;
            if (flag) {
                observablefield = signinviewmodel.passwordField;
                if (observablefield != null)
                    observablefield.set(s);
            }
        }

    };

    /**
     * Bits: 1 means usernameField, 2 passwordValid and 4 passwordField changed; 8 means the view
     * model was replaced, 16 that loading changed and 32 a full rebind. Bits 64 and 128 are set
     * during a bind to record whether the password is valid.
     */
    public long mDirtyFlags = -1L;

    /**
     * Label that shows usernameField; it has no field in the base class.
     */
    public final TextView mboundView1;

    /**
     * The names do not match the ids: mCallback9 carries id 1 and goes to submitButton, while
     * mCallback10 carries id 2 and goes to forgotButton.
     */
    public final android.view.View.OnClickListener mCallback9;

    public final android.view.View.OnClickListener mCallback10;


    public SignInScreenBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    /**
     * The 3 passed up counts the observed fields: usernameField (0), passwordValid (1) and
     * passwordField (2). Slots 5 and 6 come from the ids in sViewsWithIds, and the rest come from
     * binding tags.
     */
    private SignInScreenBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 3, (FrameLayout) bindings[0], (ScrollView) bindings[5], (Button) bindings[4],
                (TextInputEditText) bindings[2], (Button) bindings[3], (Toolbar) bindings[6]);
        formContainer.setTag(null);
        forgotButton.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        passwordInput.setTag(null);
        submitButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        mCallback9 = new ClickListener(this, 1);
        mCallback10 = new ClickListener(this, 2);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.authScroll, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    @Override
    public void setLoading(boolean flag) {
        // loading is a plain field with no observer, so a new value reaches the button only on a
        // bind that covers bit 2, 8, 16 or 32.
        super.loading = flag;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(4);

        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SignInViewModel signinviewmodel) {
        super.viewModel = signinviewmodel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(6);

        requestRebind();
    }

    @Override
    public void executeBindings() {
        SignInViewModel signinviewmodel;
        String s;
        String txt;
        boolean flag3;
        long l;
        synchronized (this) {
            // Clears the bits under the lock; viewModel and loading are read once afterwards, so
            // any later change sets new bits for the next pass.
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        signinviewmodel = viewModel;
        boolean flag = loading;

        if ((0x3fL & l) != 0L) {
            // 0x29 (1|8|32) re-reads usernameField for the label.
            if ((0x29L & l) != 0L) {
                ObservableField observableField;
                if (signinviewmodel != null)
                    observableField = signinviewmodel.usernameField;
                else
                    observableField = null;
                updateRegistration(0, observableField);
                if (observableField != null)
                    s = (String) observableField.get();
                else
                    s = null;
            } else {
                s = null;
            }
            long l1 = l & 0x3aL;
            // 0x3a (2|8|16|32) re-reads passwordValid; bit 128 marks it valid and 64 invalid, and
            // the enabled state below checks 128.
            if (l1 != 0L) {
                ObservableBoolean observableboolean;
                if (signinviewmodel != null)
                    observableboolean = signinviewmodel.passwordValid;
                else
                    observableboolean = null;
                updateRegistration(1, observableboolean);
                if (observableboolean != null)
                    flag3 = observableboolean.get();
                else
                    flag3 = false;
                if (l1 != 0L) {
                    if (flag3)
                        l |= 128L;
                    else
                        l |= 64L;
                }
            } else {
                flag3 = false;
            }

            // 0x2c = 4 | 8 | 32: passwordInput is refreshed from passwordField.
            if ((0x2cL & l) != 0L) {
                ObservableField observablefield;
                if (signinviewmodel != null)
                    observablefield = signinviewmodel.passwordField;
                else
                    observablefield = null;
                updateRegistration(2, observablefield);
                if (observablefield != null)
                    txt = (String) observablefield.get();
                else
                    txt = null;
            } else {
                txt = null;
            }
        } else {
            txt = null;
            s = null;
            flag3 = false;
        }
        // For example, setLoading(true) alone gives l = 16: passwordValid is re-read, and if it is
        // true bit 128 is set, so flag4 = !loading = false and the button is disabled;
        // setLoading(false) then re-enables it.
        long l2 = l & 0x3aL;
        // the submit button is enabled only for a valid password while not loading
        boolean flag4 = l2 != 0L && flag3 ? ((l & 0x80L) != 0L ? !flag : false) : false;
        // Listeners and the text watcher are attached only on a full rebind (bit 32).
        if ((0x20L & l) != 0L) {
            forgotButton.setOnClickListener(mCallback10);
            TextViewBindings.setTextWatcher(passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
            submitButton.setOnClickListener(mCallback9);
        }
        if ((0x29L & l) != 0L)
            TextViewBindings.setText(mboundView1, s);
        if ((0x2cL & l) != 0L)
            TextViewBindings.setText(passwordInput, txt);
        if (l2 != 0L)
            submitButton.setEnabled(flag4);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flag = false;
        synchronized (this) {
            if (mDirtyFlags != 0L)
                flag = true;
        }
        return flag;
    }

    @Override
    public void invalidateAll() {
        // Replaces the bits with 32 alone; every mask tested in executeBindings includes 32, so
        // all views are refreshed.
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }


    @Override
    public final void onClicked(int i, View view) {
        SignInViewModel signinviewmodel = viewModel;
        boolean flag1 = false;
        if (i != 1) {
            if (i == 2) {
                if (signinviewmodel != null) {
                    flag1 = true;
                }
                if (flag1)
                    signinviewmodel.loadState.setValue(new OpenUrlEvent("https://www.vpn-provider.example/en/account/forgot"));
            }
        } else {
            if (signinviewmodel != null)
                flag1 = true;

            if (flag1)
                signinviewmodel.onPasswordEnteredClick();
        }
    }


    @Override
    public boolean onFieldChange(int i, Object obj, int j) {
        boolean flag = false;
        switch (i) {
            case 0:
                ObservableField observableField = (ObservableField) obj;
                if (j == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                        flag = true;
                    }
                }
                return flag;

            case 1:
                ObservableBoolean observableBoolean = (ObservableBoolean) obj;
                if (j == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                        flag = true;
                    }
                }
                return flag;

            case 2:
                ObservableField observableField1 = (ObservableField) obj;
                if (j == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                        flag = true;
                    }
                }
                return flag;
        }
        return false;
    }

}
