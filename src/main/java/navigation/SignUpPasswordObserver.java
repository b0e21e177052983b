/*
 * Reacts to observed values for the sign-up password screen. Load states become a loading flag,
 * keyboard hiding and error messages, and UI events become a dialog or navigation. One class
 * serves two streams: switchId, fixed at construction, picks which handler onChanged routes every
 * value to, and the value is cast to that handler's type.
 */
package navigation;

import android.view.View;

import androidx.lifecycle.Observer;

import app.adapters.BindingAdapters;
import app.databinding.AbstractSignUpBinding;
import androidx.navigation.ActionOnlyNavDirections;
import events.RootedDialogNegativeListener;
import events.RootedDialogPositiveListener;
import app.event.UiEvent;
import app.logging.FileLogger;
import com.brivara.android.domain.model.AppError;
import state.LoadState;
import util.Require;

import com.brivara.android.R;
import com.brivara.android.screens.signup.view.SignUpEnterPasswordFragment;

import java.lang.ref.WeakReference;

public final class SignUpPasswordObserver
implements Observer {
    /**
     * 0 routes values to the load-state handler and any other number routes them to the UI-event
     * handler, so a value of the wrong type fails with a ClassCastException in onChanged.
     */
    public final int switchId;
    public final SignUpEnterPasswordFragment fragment;

    public SignUpPasswordObserver(SignUpEnterPasswordFragment fragment, int n) {
        this.switchId = n;
        this.fragment = fragment;
    }

    private void onLoadStateChanged(SignUpEnterPasswordFragment signUpEnterPasswordFragment, LoadState loadState) {
        Require.checkNotNullParameter(signUpEnterPasswordFragment, "this$0");
        WeakReference<AbstractSignUpBinding> weakReference = signUpEnterPasswordFragment.weakBinding;
        // If weakBinding was never assigned, the helper is called, and throw null raises a
        // NullPointerException should it return, so the binding is never read through a null
        // reference.
        if (weakReference == null) {
            Require.throwUninitializedPropertyAccessException("weakBinding");
            throw null;
        }
        AbstractSignUpBinding binding = weakReference.get();
        // The weak reference may already be cleared; then the loading flag is skipped, but the
        // error and keyboard handling below still run.
        if (binding != null) {
            // Every state other than Loading, including Error, clears the flag.
            binding.setLoading(loadState instanceof LoadState.Loading);
        }
        if (loadState instanceof LoadState.Error) {
            AppError error = ((LoadState.Error)loadState).error;
            if (error instanceof AppError.NetworkUnavailable) {
                String message = signUpEnterPasswordFragment.getString(R.string.network_unavailable_error);
                Require.checkNotNullExpressionValue(message, "getString(R.string.network_unavailable_error)");
                signUpEnterPasswordFragment.showMessageWithAction(message, null, null);
            } else {
                String message;
                // Falls back to the default message when the error itself or its message is null.
                if (error == null || (message = error.message) == null) {
                    message = signUpEnterPasswordFragment.getString(R.string.default_error_message);
                    Require.checkNotNullExpressionValue(message, "getString(R.string.default_error_message)");
                }
                signUpEnterPasswordFragment.showMessageWithAction(message, null, null);
            }
        } else if (Require.areEqual(loadState, LoadState.Loading.INSTANCE)) {
            // The keyboard is hidden only while a view exists, since getView returns null outside
            // the fragment's view lifecycle.
            View view = signUpEnterPasswordFragment.getView();
            if (view != null) {
                signUpEnterPasswordFragment.hideKeyboard(view);
            }
        }
    }

    private void onUiEventChanged(SignUpEnterPasswordFragment object, UiEvent uiEvent) {
        Require.checkNotNullParameter(object, "this$0");
        if (Require.areEqual(uiEvent, UiEvent.RootedDevice.INSTANCE)) {
            FileLogger loggingUtil = object.loggingUtil;
            if (loggingUtil == null) {
                Require.throwUninitializedPropertyAccessException("loggingUtil");
                throw null;
            }
            loggingUtil.write(BindingAdapters.logTag(object) + " rootedDeviceDialog()");
            object.createDialogBuilder().setTitle(object.getString(R.string.rooted_device_title)).setMessage(object.getString(R.string.rooted_device_message)).setPositiveButton(object.getString(R.string.rooted_device_positive_answer), new RootedDialogPositiveListener(object, 3)).setNegativeButton(object.getString(R.string.rooted_device_negative_answer), new RootedDialogNegativeListener(object, 3)).show();
        } else if (Require.areEqual(uiEvent, UiEvent.NavigateToMain.INSTANCE)) {
            // Both navigation targets use action-only directions, so no arguments travel with
            // them; events other than these three are ignored.
            object.navigateTo(new ActionOnlyNavDirections(R.id.action_signUpFragment_to_mainFragment));
        } else if (Require.areEqual(uiEvent, UiEvent.NavigateToPermissions.INSTANCE)) {
            object.navigateTo(new ActionOnlyNavDirections(R.id.action_signUpFragment_to_permissionsFragment));
        }
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.switchId) {
            case 0: {
                this.onLoadStateChanged(this.fragment, (LoadState)object);
                return;
            }
            default: {
                this.onUiEventChanged(this.fragment, (UiEvent)object);
                return;
            }
        }
    }
}
