/*
 * A dialog button handler that, whichever dialog or button is passed, fetches the fragment's view
 * model and sets its reconnection-pending flag to false. The fragment and type are fixed when the
 * listener is built.
 */
package app.mainview;

import android.content.DialogInterface;

import com.brivara.android.screens.main.view.MainFragment;

/**
 * Declining the reconnection question clears the pending reconnection.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;
    public final int type;

    public NegativeClickListener(MainFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getViewModel().setReconnectionPending(false);
    }
}
