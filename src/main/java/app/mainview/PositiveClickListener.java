/*
 * A dialog button handler that, whichever dialog or button is passed, fetches the fragment's view
 * model and calls confirmReconnection on it. The fragment and type are fixed when the listener is
 * built.
 */
package app.mainview;

import android.content.DialogInterface;

import com.brivara.android.screens.main.view.MainFragment;

/**
 * Accepting the reconnection question reconnects with the new locations.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;
    public final int type;

    public PositiveClickListener(MainFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getViewModel().confirmReconnection();
    }
}
