/*
 * One callback class that a MainFragment can register both as an activity-result callback and as a
 * lifecycle Observer. The type field picks which body onChanged runs. Each path takes the fragment
 * captured at construction and checks that it is non-null. It then drives that fragment by logging
 * the result, showing a confirmation dialog, or updating the connection button animation and the
 * state text.
 */
package app.main;

import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.dialog.MaterialAlertDialogBuilder;

import com.brivara.android.R;
import com.brivara.android.screens.main.view.MainFragment;
import com.brivara.android.util.extensions.ViewExtensionsKt;

import app.mainview.NegativeClickListener;
import app.mainview.PositiveClickListener;

import util.Require;

import wireguard.connection.WireGuardManager.ConnectionState;

/**
 * onActivityResult receives the notification permission result. onChanged observes the reconnection dialog flag
 * when type is 0, and the connection state for any other type.
 */
public final class MainFragmentResultObserver implements Observer, ActivityResultCallback {
    /**
     * Fixed at construction; the cast in onChanged depends on it, so an instance must only observe
     * values of the kind its type selects.
     */
    public final int type;
    public final MainFragment fragment;

    public MainFragmentResultObserver(MainFragment mainFragment, int type) {
        this.type = type;
        this.fragment = mainFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        MainFragment mainFragment = fragment;
        // A null result is not rejected; string concatenation logs it as "null".
        Boolean granted = (Boolean) obj;
        int flag = MainFragment.DEFAULT_FLAG;
        Require.checkNotNullParameter(mainFragment, "this$0");
        mainFragment.logLifecycle("notification permission granted=" + granted);
    }

    @Override
    public void onChanged(Object obj) {
        int kind = type;
        boolean fallback = true;
        switch (kind) {
            case 0:
                {
                    MainFragment mainFragment = fragment;
                    Boolean show = (Boolean) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    // A null flag throws here instead of failing later when it is unboxed.
                    Require.checkNotNullExpressionValue(show, "it");
                    if (show) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainFragment.requireContext());
                        builder.setTitle(R.string.reconnection_confirmation_dialog_title);
                        builder.setMessage(R.string.reconnection_confirmation_dialog_message);
                        // Both buttons use listener variant 1 on the same fragment; cancelling the
                        // dialog goes through MainFragmentCancelListener and is allowed by
                        // setCancelable(true).
                        NegativeClickListener negativeListener = new NegativeClickListener(mainFragment, 1);
                        builder.setNegativeButton(R.string.cancel, negativeListener);
                        PositiveClickListener positiveListener = new PositiveClickListener(mainFragment, 1);
                        builder.setPositiveButton(R.string.yes, positiveListener);
                        builder.setOnCancelListener(new MainFragmentCancelListener(mainFragment));
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                    // A false value does nothing, and in particular does not dismiss a dialog that
                    // is already showing.
                    return;
                }
            default:
                {
                    MainFragment mainFragment = fragment;
                    ConnectionState state = (ConnectionState) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    // The new state is stored on the fragment before any view work, so the later
                    // calls to updateCurrentStateInfo can read it.
                    mainFragment.setCurrentState(state);
                    // For Connecting the ternary yields fallback (true); for any other state it
                    // yields whether the state is Disconnecting. So the button spins only while
                    // connecting or disconnecting.
                    if (!Require.areEqual(state, ConnectionState.Connecting.INSTANCE)
                            ? Require.areEqual(state, ConnectionState.Disconnecting.INSTANCE) : fallback) {
                        View view = mainFragment.findViewByIdFromBinding(R.id.connectionButton);
                        if (view != null) {
                            // The button is rotated with 10000L and a linear interpolator, which
                            // keeps the speed even, as long as the binding still holds the view.
                            ViewExtensionsKt.rotate(view, 10000L, new LinearInterpolator());
                        }
                    } else if (Require.areEqual(state, ConnectionState.Disconnected.INSTANCE)) {
                        View view = mainFragment.findViewByIdFromBinding(R.id.connectionButton);
                        if (view != null) {
                            view.clearAnimation();
                        }
                        mainFragment.updateCurrentStateInfo();
                    } else if (state instanceof ConnectionState.Connected) {
                        mainFragment.updateCurrentStateInfo();
                    }
                    // Runs for every state, so Disconnected and Connected update the state info
                    // twice.
                    mainFragment.updateCurrentStateInfo();
                    return;
                }
        }
    }
}
