/*
 * Adapts a Kotlin lambda with no arguments into a View click listener and ignores the clicked
 * view.
 */
package ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A snackbar action that runs the given action. */
public final class SnackbarAction implements View.OnClickListener {
    private final Function0<Unit> action;

    public SnackbarAction(Function0<Unit> action, int type) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.invoke();
    }
}
