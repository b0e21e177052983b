package app.main;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.lifecycle.t_2;

import app.dialog.MaterialAlertDialogBuilder;

import com.brivara.android.R;
import com.brivara.android.screens.main.view.MainFragment;
import com.brivara.android.util.extensions.ViewAnimationsKt;

import app.mainview.NegativeClickListener;
import app.mainview.PositiveClickListener;

import app.checks.Require;

import wireguard.connection.WireGuardManager.ConnectionState;

/**
 * a(...) receives the notification permission result. c(...) observes the reconnection dialog flag
 * when type is 0, and the connection state for any other type.
 */
public final class MainFragmentResultObserver implements t_2, androidx.activity.result.a_2 {
    public final int type;
    public final MainFragment fragment;

    public MainFragmentResultObserver(MainFragment mainFragment, int i10) {
        this.type = i10;
        this.fragment = mainFragment;
    }

    @Override
    public void a(Object obj) {
        MainFragment mainFragment = fragment;
        Boolean granted = (Boolean) obj;
        int flag = MainFragment.DEFAULT_FLAG;
        Require.checkNotNullParameter(mainFragment, "this$0");
        // The permission result is only logged.
        mainFragment.logEvent("notification permission granted=" + granted);
    }

    @Override
    public void c(Object obj) {
        int kind = type;
        boolean fallback = true;
        switch (kind) {
            case 0:
                {
                    MainFragment mainFragment = fragment;
                    Boolean show = (Boolean) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    Require.checkNotNullExpressionValue(show, "it");
                    // Only true shows the dialog. It has Cancel and Yes buttons, and
                    // MainFragmentCancelListener clears the pending reconnection if the dialog is
                    // cancelled.
                    if (show) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainFragment.X());
                        AlertController.b_2 titleParams = builder.a;
                        titleParams.d = titleParams.a.getText(R.string.reconnection_confirmation_dialog_title);
                        AlertController.b_2 messageParams = builder.a;
                        messageParams.f = messageParams.a.getText(R.string.reconnection_confirmation_dialog_message);
                        NegativeClickListener negativeListener = new NegativeClickListener(mainFragment, 1);
                        AlertController.b_2 cancelParams = builder.a;
                        cancelParams.i = cancelParams.a.getText(R.string.cancel);
                        AlertController.b_2 buttonParams = builder.a;
                        buttonParams.j = negativeListener;
                        PositiveClickListener positiveListener = new PositiveClickListener(mainFragment, 1);
                        buttonParams.g = buttonParams.a.getText(R.string.yes);
                        AlertController.b_2 listenerParams = builder.a;
                        listenerParams.h = positiveListener;
                        listenerParams.l = new MainFragmentCancelListener(mainFragment);
                        listenerParams.k = true;
                        builder.a().show();
                    }
                    return;
                }
            default:
                {
                    MainFragment mainFragment = fragment;
                    ConnectionState state = (ConnectionState) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    // The new state is stored before any of the refresh calls below.
                    mainFragment.connectionState = state;
                    // fallback is always true, so this test passes for Connecting or
                    // Disconnecting. Both start the button animation for 10000 ms.
                    if (!Require.areEqual(state, ConnectionState.Connecting.INSTANCE)
                            ? Require.areEqual(state, ConnectionState.Disconnecting.INSTANCE) : fallback) {
                        View view = mainFragment.findCachedViewById(R.id.connectionButton);
                        if (view != null) {
                            ViewAnimationsKt.startAnimation(view, 10000L, null, 2);
                        }
                    } else if (Require.areEqual(state, ConnectionState.Disconnected.INSTANCE)) {
                        View view = mainFragment.findCachedViewById(R.id.connectionButton);
                        if (view != null) {
                            view.clearAnimation();
                        }
                        mainFragment.refreshConnectionStatus();
                    } else if (state instanceof ConnectionState.Connected) {
                        mainFragment.refreshConnectionStatus();
                    }
                    // Connection views refresh for every state, including ones not matched above.
                    mainFragment.refreshConnectionViews();
                    return;
                }
        }
    }
}
