/*
 * On any button press, whatever the dialog or button index, hands a fixed pricing address to the
 * fragment's openUrl.
 */
package ui;

import android.content.DialogInterface;

import com.brivara.android.screens.common.BaseFragment;

/** The renew-subscription dialog's button: opens the pricing page. */
public final class ClickListener implements DialogInterface.OnClickListener {
    private final BaseFragment fragment;

    public ClickListener(BaseFragment fragment, int type) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openUrl("https://www.vpn-provider.example/en/pricing");
    }
}
