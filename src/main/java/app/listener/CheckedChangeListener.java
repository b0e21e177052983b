/*
 * Passes a compound button's checked change to a callback along with the position fixed at
 * construction, so one callback can serve many buttons.
 */
package app.listener;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public interface CheckedChangeCallback {
        void onChecked(int position, CompoundButton buttonView, boolean isChecked);
    }

    public final CheckedChangeCallback callback;
    public final int position;

    public CheckedChangeListener(CheckedChangeCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.onChecked(position, buttonView, isChecked);
    }
}
