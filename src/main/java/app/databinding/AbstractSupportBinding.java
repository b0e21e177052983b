/*
 * Base type for the support form binding. It holds the root layout, the name, message and subject
 * edit texts, the email input layout and the toolbar, all located by a subclass, plus the view
 * model that SupportBindingImpl.setViewModel stores.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.brivara.android.screens.support.viewmodel.SupportViewModel;

public abstract class AbstractSupportBinding extends ViewDataBinding {

    public final FrameLayout rootLayout;
    public final EditText nameEdit;
    public final TextInputLayout emailLayout;
    public final EditText messageEdit;
    public final EditText subjectEdit;
    public final Toolbar toolbar;

    public SupportViewModel viewModel;


    public abstract void setViewModel(SupportViewModel viewModel);


    public AbstractSupportBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout formContainer, EditText nameEdit, TextInputLayout emailLayout, EditText messageEdit, EditText subjectEdit, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);

        // The root layout arrives under the parameter name formContainer and is kept as
        // rootLayout.
        this.rootLayout = formContainer;

        this.nameEdit = nameEdit;

        this.emailLayout = emailLayout;

        this.messageEdit = messageEdit;

        this.subjectEdit = subjectEdit;

        this.toolbar = toolbar;
    }

}
