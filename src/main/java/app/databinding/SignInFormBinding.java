/*
 * Binds the email sign-in form to a SignInViewModel in both directions. executeBindings copies
 * usernameField into emailInput and usernameValid into the submit button's enabled state, and the
 * inverse listener copies typed text back into usernameField. Changes arrive as bits in
 * mDirtyFlags, set by setViewModel, invalidateAll and onFieldChange, each followed by a rebind
 * request. A submit click posts a ShowMessageEvent carrying the username when Require.isValid
 * accepts it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewBindings;
import app.event.UiEvent.ShowMessageEvent;
import app.listener.ClickListener;
import util.Require;
import com.google.android.material.textfield.TextInputEditText;
import com.brivara.android.R;
import com.brivara.android.screens.signin.viewmodel.SignInViewModel;

public class SignInFormBinding extends SignInBaseBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Attached through setTextWatcher on a full rebind; it reads the field's text and stores it in
     * usernameField, doing nothing when there is no view model or no field.
     */
    public InverseBindingListener usernameInputandroidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            String s = TextViewBindings.getTextString(emailInput);
            SignInViewModel signinviewmodel = mViewModel;
            ObservableField<String> observablefield;
            boolean flag;
            if (signinviewmodel != null)
                flag = true;
            else
                flag = false;
            if (flag) {
                observablefield = signinviewmodel.usernameField;
                if (observablefield != null)
                    observablefield.set(s);
            }
        }

    };

    /**
     * Bits: 1 means usernameField changed, 2 means usernameValid changed, 4 means the view model
     * was replaced, and 8 means a full rebind. The all-ones start value is replaced by 8 when the
     * constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public final android.view.View.OnClickListener mCallback11;

    public SignInFormBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, sViewsWithIds));
    }

    /**
     * The 2 passed up counts the observed fields, usernameField under id 0 and usernameValid under
     * id 1; slots 3 and 4 come from the ids in sViewsWithIds.
     */
    private SignInFormBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 2, (FrameLayout) bindings[0], (ScrollView) bindings[3],
                (TextInputEditText) bindings[1], (Button) bindings[2], (Toolbar) bindings[4]);
        formContainer.setTag(null);
        emailInput.setTag(null);
        submitButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Only one listener exists, so onClicked ignores the id it carries.
        mCallback11 = new ClickListener(this, 1);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.authScroll, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    @Override
    public void setViewModel(@Nullable SignInViewModel signinviewmodel) {
        super.mViewModel = signinviewmodel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Takes and clears the bits atomically, so changes made during binding set bits for the
        // next pass.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String stringVal = null;
        boolean flag = false;
        SignInViewModel signinviewmodel = mViewModel;
        boolean flag1;
        if (signinviewmodel != null)
            flag1 = true;
        else
            flag1 = false;

        // 0xd (1|4|8) re-reads usernameField and 0xe (2|4|8) re-reads usernameValid. Each
        // registration replaces the previous observable under that id, so a new view model's
        // fields are observed. With no view model the text is null and the button is disabled.
        if ((0xfL & flags) != 0L) {
            if ((flags & 0xdL) != 0L) {
                ObservableField observableField = null;
                if (flag1)
                    observableField = signinviewmodel.usernameField;
                updateRegistration(0, observableField);
                if (observableField != null)
                    stringVal = (java.lang.String) observableField.get();
            }
            if ((flags & 0xeL) != 0L) {
                ObservableBoolean observableBoolean = null;
                if (flag1)
                    observableBoolean = signinviewmodel.usernameValid;
                updateRegistration(1, observableBoolean);
                if (observableBoolean != null)
                    flag = observableBoolean.get();
            }
        }

        if ((0xdL & flags) != 0L)
            TextViewBindings.setText(emailInput, stringVal);
        // The text watcher and click listener are attached only on a full rebind (bit 8).
        if ((flags & 8L) != 0L) {
            TextViewBindings.setTextWatcher(emailInput, null, null, null, usernameInputandroidTextAttrChanged);
            submitButton.setOnClickListener(mCallback11);
        }
        if ((flags & 0xeL) != 0L)
            submitButton.setEnabled(flag);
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
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClicked(int i, View view) {
        SignInViewModel signinviewmodel = mViewModel;
        boolean flag1 = false;
        if (signinviewmodel != null)
            flag1 = true;

        // With no view model the click does nothing; a username that is null after the check is
        // sent as an empty string.
        if (flag1 && Require.isValid(signinviewmodel.usernameField.get())) {
            String username = signinviewmodel.usernameField.get();
            if (username == null) {
                username = "";
            }

            signinviewmodel.loadState.setValue(new ShowMessageEvent(username));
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
        }
        return false;
    }

}
