/*
 * Dialog cancel listener bound to one MainFragment: when the dialog is cancelled without a button,
 * for instance by the back key, it clears the reconnection-pending flag on the fragment's view
 * model.
 */
package app.main;

import android.content.DialogInterface;

import com.brivara.android.screens.main.view.MainFragment;

import util.Require;

public final class MainFragmentCancelListener implements DialogInterface.OnCancelListener {
    public final MainFragment fragment;

    public MainFragmentCancelListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainFragment mainFragment = this.fragment;
        int flag = MainFragment.DEFAULT_FLAG;
        // Throws if the listener was built with a null fragment, before the view model is touched.
        Require.checkNotNullParameter(mainFragment, "this$0");
        mainFragment.getViewModel().setReconnectionPending(false);
    }
}
