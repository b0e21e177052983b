/*
 * Binds the email step of a sign-up screen to a SignUpViewModel. The email text fills emailInput
 * and edits flow back into it, the submit button follows emailValid, and a click with a valid
 * email sets the view model's loadState to a ShowMessageEvent carrying that email. Change sources
 * set bits in dirtyFlags (1 email, 2 emailValid, 4 view model, 8 full rebind), and executeBindings
 * refreshes only the views whose bits are set.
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
import app.event.UiEvent;
import app.listener.ClickListener;
import util.Require;

public class SignUpScrollBindingImpl extends SignUpBaseBinding implements ClickListener.ClickCallback {
    /**
     * Only authScroll and toolbar, which carry no binding expressions, are looked up by id; the
     * other slots are filled from the views' tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Copies the field text into the view model's email after each edit, and skips the write when
     * the view model or its email field is null.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindings.getTextString(emailInput);
            SignUpViewModel model = mViewModel;
            if (!(model != null)) return;
            ObservableField<String> email = model.email;
            if (!(email == null ? false : true)) return;
            email.set(text);
        }
    };

    public final View.OnClickListener clickListener;

    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.authScroll, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    public SignUpScrollBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    // Takes the views found by mapBindings, indexed by their binding slot.
    private SignUpScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
            (FrameLayout) bindings[0],
            (ScrollView) bindings[3],
            (TextInputEditText) bindings[1],
            (Button) bindings[2],
            (Toolbar) bindings[4]);

        this.formContainer.setTag(null);
        this.emailInput.setTag(null);
        this.submitButton.setTag(null);

        root.setTag(R.id.dataBinding, this);
        this.clickListener = new ClickListener(this, 1);
        // Bit 8 makes the first rebind attach the listeners and fill every bound view.
        invalidateAll();
    }

    @Override
    public void setViewModel(SignUpViewModel model) {
        this.mViewModel = model;
        synchronized (this) { dirtyFlags |= 4L; }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final void onClicked(int id, View view) {
        SignUpViewModel model = mViewModel;
        boolean has = model != null ? true : false;
        // Needs a view model and an email that Require.isValidEmail accepts; otherwise the click
        // does nothing.
        if (has && Require.isValidEmail(model.email.get())) {
            // The email is read again for the message, and a null read yields an empty string.
            model.loadState.setValue(new UiEvent.ShowMessageEvent(
                    model.email.get() != null ? model.email.get() : ""));
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Snapshot and clear under the lock, so bits set by changes during this pass trigger
        // another rebind.
        synchronized (this) { dirty = dirtyFlags; dirtyFlags = 0L; }

        String emailText = null;
        boolean submitEnabled = false;

        SignUpViewModel model = mViewModel;

        // Mask 13 is email, view model or full rebind; 14 is emailValid, view model or full
        // rebind. Example: a new view model sets bit 4, so both parts rerun and both observables
        // are registered again.
        if ((dirty & 15L) != 0) {
            if ((dirty & 13L) != 0) {
                ObservableField<String> email = model != null ? model.email : null;
                // Points slot 0 at the current email observable so its changes reach
                // onFieldChange; with no view model, null is registered.
                updateRegistration(0, email);
                emailText = email != null ? email.get() : null;
            }
            if ((dirty & 14L) != 0) {
                ObservableBoolean enable = model != null ? model.emailValid : null;
                updateRegistration(1, enable);
                // A missing view model or emailValid leaves the button disabled.
                submitEnabled = enable != null ? enable.get() : false;
            }
        }

        if ((dirty & 13L) != 0) {
            TextViewBindings.setTextString(emailInput, emailText);
        }
        if ((dirty & 8L) != 0) {
            TextViewBindings.setTextWatcher(emailInput, null, null, null, textListener);
            this.submitButton.setOnClickListener(clickListener);
        }
        if ((dirty & 14L) != 0) {
            submitButton.setEnabled(submitEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0; }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 8L; }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is email and slot 1 is emailValid, matching the updateRegistration calls; a
        // whole-object change (field id 0) sets that slot's bit.
        switch (localFieldId) {
            case 0: {
                ObservableField<String> fieldValue = (ObservableField<String>) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 1L; }
                return true;
            }
            case 1: {
                ObservableBoolean fieldValue = (ObservableBoolean) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 2L; }
                return true;
            }
        }
        return false;
    }
}
