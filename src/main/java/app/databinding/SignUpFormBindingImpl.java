/*
 * Binds the sign-up form to a SignUpViewModel. The password text fills the input field and edits
 * flow back into it, the submit button is enabled only while passwordValid is true and loading is
 * false, and a click calls onPasswordEnteredClick. Setters and observable callbacks set bits in
 * dirtyFlags (1 passwordValid, 2 password, 4 view model, 8 loading, 16 full rebind), and
 * executeBindings refreshes only the views those bits touch.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.brivara.android.R;
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel;

import app.binding.TextViewBindings;
import app.listener.ClickListener;

public class SignUpFormBindingImpl extends AbstractSignUpBinding implements ClickListener.ClickCallback {
    /**
     * Ids of the views that have no binding expressions, mapped to their slots in the array that
     * mapBindings fills; slots 0 to 2 hold the bound views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Copies the input field's text into the view model's password after each edit, and skips the
     * write when the view model or its password field is null.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindings.getTextString(inputField);
            SignUpViewModel model = viewModel;
            if (!(model != null)) return;
            ObservableField<String> password = model.password;
            if (!(password == null ? false : true)) return;
            password.set(text);
        }
    };

    public final View.OnClickListener clickListener;

    /**
     * Pending-change bits, guarded by this object's lock; the constructor's invalidateAll replaces
     * the initial all-ones value with 16.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.authScroll, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    public SignUpFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    // Takes the views found by mapBindings, indexed by their binding slot.
    private SignUpFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
            (FrameLayout) bindings[0],
            (ScrollView) bindings[3],
            (TextInputEditText) bindings[1],
            (Button) bindings[2],
            (Toolbar) bindings[4]);

        this.rootLayout.setTag(null);
        this.inputField.setTag(null);
        this.submitButton.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // The id 1 comes back to onClicked, which ignores it because only the submit button uses
        // this listener.
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) { dirtyFlags |= 8L; }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setViewModel(SignUpViewModel model) {
        this.viewModel = model;
        synchronized (this) { dirtyFlags |= 4L; }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final void onClicked(int id, View view) {
        SignUpViewModel model = viewModel;
        boolean has = model != null ? true : false;
        if (has) {
            model.onPasswordEnteredClick();
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Taking and zeroing the mask under the lock means a change that arrives mid-pass sets
        // fresh bits for another pass instead of being lost.
        synchronized (this) { dirty = dirtyFlags; dirtyFlags = 0L; }

        String passwordText = null;
        boolean isSubmitting = loading;
        boolean passwordOK = false;
        boolean submitEnabled = false;

        SignUpViewModel model = viewModel;


        // Mask 29 covers passwordValid, view model, loading and full rebind; 22 covers password,
        // view model and full rebind; 31 is any of these bits.
        if ((dirty & 31L) != 0) {

            if ((dirty & 29L) != 0) {
                ObservableBoolean isPassOK = model != null ? model.passwordValid : null;
                updateRegistration(0, isPassOK);
                passwordOK = isPassOK != null ? isPassOK.get() : false;
                if ((dirty & 29L) != 0) {
                    // Records the passwordValid result in the local copy as bit 64 for true or 32
                    // for false, and the enabled calculation below reads it.
                    dirty |= passwordOK ? 64 : 32;
                }
            }
            if ((dirty & 22L) != 0) {
                ObservableField<String> password = model != null ? model.password : null;
                updateRegistration(1, password);

                passwordText = password != null ? password.get() : null;
            }
        }

        if ((dirty & 31L) != 0) {
            // Example: passwordValid true and loading false set bit 64, so submitEnabled starts as
            // true and survives the passwordOK check. Loading true makes it false, and
            // passwordValid false leaves bit 64 clear, so it stays false.
            submitEnabled = (dirty & 64L) != 0 ? !isSubmitting : false;
            if ((dirty & 29L) != 0) {
                submitEnabled = passwordOK ? submitEnabled : false;
            }
        }

        if ((dirty & 22L) != 0) {
            TextViewBindings.setTextString(inputField, passwordText);
        }
        // Listeners are attached only on a full rebind, the bit 16 that invalidateAll sets.
        if ((dirty & 16L) != 0) {
            TextViewBindings.setTextWatcher(inputField, null, null, null, textListener);
            this.submitButton.setOnClickListener(clickListener);
        }
        if ((dirty & 29L) != 0) {
            submitButton.setEnabled(submitEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0; }
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 16 is in every mask used by executeBindings, so one pass
        // refreshes all views.
        synchronized (this) { dirtyFlags = 16L; }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableBoolean fieldValue = (ObservableBoolean) object;
                // Only a whole-object change, field id 0, marks the slot; any other id returns
                // false to report that nothing changed.
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 1L; }
                return true;
            }
            case 1: {
                ObservableField<String> fieldValue = (ObservableField<String>) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 2L; }
                return true;
            }
        }
        return false;
    }
}
