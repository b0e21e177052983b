/*
 * Forwards each click to a callback together with the position fixed at construction.
 */
package app.listener;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public interface ClickCallback {
        void onClicked(int position, View v);
    }

    public final ClickCallback callback;
    public final int position;

    public ClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback receives both the stored position and the clicked view.
        callback.onClicked(position, v);
    }
}
