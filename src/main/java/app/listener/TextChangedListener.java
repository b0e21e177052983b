/*
 * Updates a support screen's view model as text changes in one of its fields. The holder is used
 * as the support binding, and the text goes to its view model when one is bound. Each field path
 * ends with updateCanSubmit, so the submit state follows the latest input. With no view model
 * bound, text changes are ignored.
 */
package app.listener;

import app.databinding.AbstractSupportBinding;
import app.databinding.SupportBindingImpl;

import app.support.SupportRequest;

import com.brivara.android.screens.support.viewmodel.SupportViewModel;

import app.binding.TextViewBindings;

import util.Require;

import java.util.Objects;

/**
 * Mode picks the request field the text updates: 1 is name, 2 is email, 3 is message. Any other
 * mode does nothing.
 */
public final class TextChangedListener implements TextViewBindings.OnTextChanged {
    public interface ViewModelHolder {

    }

    /**
     * Must be a SupportBindingImpl at runtime, because onTextChanged casts it and any other type
     * fails with ClassCastException.
     */
    public final ViewModelHolder holder;
    public final int mode;

    public TextChangedListener(ViewModelHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AbstractSupportBinding impl = (SupportBindingImpl) holder;
        Objects.requireNonNull(impl);
        switch (mode) {
            case 1: {
                SupportViewModel viewModel = impl.viewModel;
                if (viewModel != null) {
                    Objects.requireNonNull(viewModel);
                    Require.checkNotNull(s, "text");
                    SupportRequest request = viewModel.requestDetails;
                    String textStringValue = s.toString();
                    Objects.requireNonNull(request);
                    Require.checkNotNull(textStringValue, "<set-?>");
                    request.name = textStringValue;
                    viewModel.updateCanSubmit();
                }
                break;
            }
            case 2: {
                SupportViewModel viewModel = impl.viewModel;
                if (viewModel != null) {
                    Objects.requireNonNull(viewModel);
                    Require.checkNotNull(s, "text");
                    // Empty text counts as invalid; otherwise the whole text must match
                    // emailPattern, not just a part of it.
                    boolean isEmail =
                            s.length() == 0
                                    ? false : viewModel
                                    .emailPattern
                                    .matcher(s)
                                    .matches();
                    // isBusy is set to the inverse of the match, and email always gets the raw
                    // text, but requestDetails.email changes only on a match, so a later invalid
                    // entry leaves the last valid address in the request.
                    viewModel.isBusy.setValue(!isEmail);
                    viewModel.email.setValue(s.toString());
                    if (isEmail) {
                        SupportRequest request = viewModel.requestDetails;
                        String textStringValue = s.toString();
                        Objects.requireNonNull(request);
                        Require.checkNotNull(textStringValue, "<set-?>");
                        request.email = textStringValue;
                    }
                    viewModel.updateCanSubmit();
                }
                break;
            }
            case 3: {
                SupportViewModel viewModel = impl.viewModel;
                if ((viewModel != null)) {
                    Objects.requireNonNull(viewModel);
                    Require.checkNotNull(s, "text");
                    // Valid only at five or more characters; for "help", isSending becomes true
                    // and the request message becomes the empty string, clearing any earlier valid
                    // message.
                    boolean isMessage =
                            s.length() == 0 ? false : s.length() >= 5;
                    viewModel.isSending.setValue(!isMessage);
                    SupportRequest request = viewModel.requestDetails;
                    String textStringValue = isMessage ? s.toString() : "";
                    Objects.requireNonNull(request);
                    Require.checkNotNull(textStringValue, "<set-?>");
                    request.message = textStringValue;
                    viewModel.updateCanSubmit();
                }
                break;
            }
        }
    }
}
