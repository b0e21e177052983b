/*
 * Binds the support form to a SupportViewModel through five LiveData values and three kinds of
 * view callback. Setters and LiveData changes set bits in dirtyFlags (1 email, 2 isBusy, 4
 * isSending, 8 emailEmpty, 16 canSubmit, 32 view model, 64 full rebind). executeBindings clears
 * them, updates only the affected views, then runs the included loading view's binding. Text edits
 * report through TextChangedListener instances, the checkbox writes includeLog, and the send
 * button calls submit. The included binding is invalidated, given the view model and lifecycle
 * owner, and checked for pending work together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;
import com.brivara.android.R;
import com.brivara.android.screens.support.viewmodel.SupportViewModel;

import app.binding.TextViewBindings;
import app.listener.CheckedChangeListener;
import app.listener.ClickListener;
import app.listener.TextChangedListener;

public class SupportBindingImpl extends AbstractSupportBinding implements ClickListener.ClickCallback, TextChangedListener.ViewModelHolder, CheckedChangeListener.CheckedChangeCallback {
    /**
     * Eleven binding slots; slot 9 is filled with the view_loading layout included under the root,
     * index 0.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(11);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();


    public final LoadingViewBinding loadingBinding;
    public final TextInputLayout subjectLayout;
    public final TextInputLayout messageLayout;
    public final CheckBox attachLogsCheckBox;
    public final CompoundButton.OnCheckedChangeListener attachLogsListener;
    public final TextViewBindings.OnTextChanged messageInverseListener;
    public final TextViewBindings.OnTextChanged nameInverseListener;
    public final TextViewBindings.OnTextChanged subjectInverseListener;
    public final Button sendButton;
    public final View.OnClickListener sendClickListener;

    public long dirtyFlags = -1L;

    static {
        includedLayouts.setIncludes(0, new String[]{"view_loading"},
            new int[]{9},
            new int[]{R.layout.view_loading});
        sViewsWithIds.put(R.id.toolbar, 10);
    }

    public SupportBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
    }

    // Takes the views found by mapBindings, indexed by their binding slot.
    private SupportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot layout: 0 root, 1 email layout, 2 name, 3 subject layout, 4 message, 5 message
        // layout, 6 subject, 7 checkbox, 8 send button, 9 loading include, 10 toolbar. Five local
        // fields track the LiveData values.
        super(bindingComponent, root, 5,
            (FrameLayout) bindings[0],
            (EditText) bindings[2],
            (TextInputLayout) bindings[1],
            (EditText) bindings[4],
            (EditText) bindings[6],
            (Toolbar) bindings[10]);

        this.rootLayout.setTag(null);
        this.nameEdit.setTag(null);
        this.emailLayout.setTag(null);

        this.loadingBinding = (LoadingViewBinding) bindings[9];
        // Linking the include to this binding routes its rebind requests through this one.
        if (this.loadingBinding != null) { this.loadingBinding.mContainingBinding = this; }

        this.subjectLayout = (TextInputLayout) bindings[3];
        this.subjectLayout.setTag(null);
        this.messageLayout = (TextInputLayout) bindings[5];
        this.messageLayout.setTag(null);

        this.attachLogsCheckBox = (CheckBox) bindings[7];
        this.attachLogsCheckBox.setTag("attach_logs_and_diagnostics_data");

        this.sendButton = (Button) bindings[8];
        this.sendButton.setTag("send_message");

        this.messageEdit.setTag(null);
        this.subjectEdit.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Each listener takes this binding as its callback and a distinct id: 1 name, 2 message, 3
        // subject, 4 checkbox, 5 send.
        this.sendClickListener = new ClickListener(this, 5);
        this.nameInverseListener = new TextChangedListener(this, 1);
        this.messageInverseListener = new TextChangedListener(this, 2);
        this.attachLogsListener = new CheckedChangeListener(this, 4);
        this.subjectInverseListener = new TextChangedListener(this, 3);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.loadingBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(SupportViewModel model) {
        this.viewModel = model;
        synchronized (this) { dirtyFlags |= 0x20L; }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final void onClicked(int id, View view) {
        SupportViewModel model = viewModel;
        boolean has = model != null ? true : false;
        if (has) {
            model.submit();
        }
    }

    @Override
    public final void onChecked(int id, CompoundButton button, boolean value) {
        SupportViewModel model = viewModel;
        boolean has = model != null ? true : false;
        if (has) {
            model.requestDetails.includeLog = value;
        }
    }


    @Override
    public void executeBindings() {
        long dirty;
        // Snapshot and clear under the lock; changes that arrive during the pass set new bits for
        // another rebind.
        synchronized (this) { dirty = dirtyFlags; dirtyFlags = 0L; }

        String emailText = null;
        String subjectError = null;
        String contentError = null;
        int visibility = 0;
        boolean submitEnabled = false;
        SupportViewModel model = viewModel;


        // Each mask is one value's bit plus 32 and 64, so a new view model or a full rebind
        // rereads all five values: 97 email, 98 isBusy, 100 isSending, 104 emailEmpty, 112
        // canSubmit.
        if ((dirty & 127L) != 0) {


            if ((dirty & 97L) != 0) {
                LiveData email = model != null ? model.email : null;
                // Moves slot 0 to the current email LiveData so later changes to it reach
                // onFieldChange.
                updateLiveDataRegistration(0, email);
                emailText = email != null ? (String) email.getValue() : null;
            }
            if ((dirty & 98L) != 0) {
                LiveData isBusy = model != null ? model.isBusy : null;
                updateLiveDataRegistration(1, isBusy);
                // safeUnbox turns a null or unset value into false.
                boolean isBusyBool = ViewDataBinding.safeUnbox(isBusy != null ? (Boolean) isBusy.getValue() : null);
                if ((dirty & 98L) != 0) {
                    // Marks the branch taken in the local copy only: 0x400 for true, 0x200 for
                    // false.
                    dirty |= isBusyBool ? 0x400L : 0x200L;
                }
                // Example: isBusy true puts the email_message_error string on subjectLayout; false
                // or null leaves subjectError null, and an empty error text is written instead.
                subjectError = isBusyBool ? subjectLayout.getResources().getString(R.string.email_message_error) : null;
            }
            if ((dirty & 100L) != 0) {
                LiveData isSending = model != null ? model.isSending : null;
                updateLiveDataRegistration(2, isSending);
                boolean isSendingBool = ViewDataBinding.safeUnbox(isSending != null ? (Boolean) isSending.getValue() : null);
                if ((dirty & 100L) != 0) {
                    dirty |= isSendingBool ? 0x1000L : 0x800L;
                }
                // isSending true likewise puts text_message_error on messageLayout.
                contentError = isSendingBool ? messageLayout.getResources().getString(R.string.text_message_error) : null;
            }
            if ((dirty & 104L) != 0) {
                LiveData emailEmpty = model != null ? model.emailEmpty : null;
                updateLiveDataRegistration(3, emailEmpty);
                boolean emailEmptyBool = ViewDataBinding.safeUnbox(emailEmpty != null ? (Boolean) emailEmpty.getValue() : null);
                if ((dirty & 104L) != 0) {
                    dirty |= emailEmptyBool ? 0x100L : 0x80L;
                }
                // emailEmpty true shows emailLayout; false or a null value hides it with GONE.
                visibility = emailEmptyBool ? View.VISIBLE : View.GONE;
            }
            if ((dirty & 112L) != 0) {
                LiveData canSubmit = model != null ? model.canSubmit : null;
                updateLiveDataRegistration(4, canSubmit);
                submitEnabled = ViewDataBinding.safeUnbox(canSubmit != null ? (Boolean) canSubmit.getValue() : null);
            }
        }

        // Listeners are attached only on a full rebind, the bit 64 that invalidateAll sets.
        if ((dirty & 64L) != 0) {
            TextViewBindings.setTextWatcher(nameEdit, null, nameInverseListener, null, null);
            this.attachLogsCheckBox.setOnCheckedChangeListener(attachLogsListener);
            this.sendButton.setOnClickListener(sendClickListener);
            TextViewBindings.setTextWatcher(messageEdit, null, messageInverseListener, null, null);
            TextViewBindings.setTextWatcher(subjectEdit, null, subjectInverseListener, null, null);
        }
        if ((dirty & 104L) != 0) {
            this.emailLayout.setVisibility(visibility);
        }

        if ((dirty & 96L) != 0) {
            // Hands the same view model to the included loading binding when it changes or on a
            // full rebind.
            this.loadingBinding.setViewModel(model);
        }
        if ((dirty & 98L) != 0) {
            subjectLayout.setError(subjectError != null ? subjectError : "");
        }
        if ((dirty & 100L) != 0) {
            messageLayout.setError(contentError != null ? contentError : "");
        }
        if ((dirty & 112L) != 0) {
            sendButton.setEnabled(submitEnabled);
        }
        if ((dirty & 97L) != 0) {
            // The email LiveData is what fills messageEdit.
            TextViewBindings.setTextString(messageEdit, emailText);
        }
        // Runs the include's own pending bindings after this pass has handed it the view model.
        executeBindingsOn(this.loadingBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or the included loading binding has changes not yet applied.
        synchronized (this) { if (dirtyFlags != 0) { return true; } }
        if (this.loadingBinding.hasPendingBindings()) { return true; }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns bit 64, which every mask in executeBindings contains, and invalidates the
        // include so that both fully rebind.
        synchronized (this) { dirtyFlags = 64L; }
        this.loadingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the LiveData slots 0 to 4, each setting the bit 1 shifted left by
        // its slot; a field id other than 0 returns false.
        switch (localFieldId) {
            case 0: {
                LiveData fieldValue = (LiveData) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 1L; }
                return true;
            }
            case 1: {
                LiveData fieldValue = (LiveData) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 2L; }
                return true;
            }
            case 2: {
                LiveData fieldValue = (LiveData) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 4L; }
                return true;
            }
            case 3: {
                LiveData fieldValue = (LiveData) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 8L; }
                return true;
            }
            case 4: {
                LiveData fieldValue = (LiveData) object;
                if (fieldId != 0) return false;
                synchronized (this) { dirtyFlags |= 16L; }
                return true;
            }
        }
        return false;
    }
}
