/*
 * Binding setter for a compound button's checked state; it calls setChecked only when isChecked
 * differs.
 */
package app.binding;

import android.widget.CompoundButton;

/** The checked-state setter that bindings use; it skips an unchanged state. */
public final class CompoundButtonBindings {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
