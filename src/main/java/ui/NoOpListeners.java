/*
 * One shared stateless instance serves every caller; the dialog dismisses itself when a button is
 * pressed.
 */
package ui;

import android.content.DialogInterface;

/** A dialog button that only closes the dialog. */
public final class NoOpListeners implements DialogInterface.OnClickListener {
    public static final NoOpListeners INSTANCE = new NoOpListeners();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
