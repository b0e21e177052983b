/*
 * Adapts a Kotlin lambda with no arguments into a dialog click listener; the dialog and the button
 * index are ignored.
 */
package ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A dialog button that runs the given action. */
public final class ActionListener implements DialogInterface.OnClickListener {
    private final Function0<Unit> action;

    public ActionListener(Function0<Unit> action, int type) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
