/*
 * Turns a swipe-to-refresh gesture into a callback call carrying the position fixed at
 * construction, since the refresh event itself carries no position.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public interface RefreshCallback {
        void onRefresh(int position);
    }

    public final RefreshCallback callback;
    public final int position;

    public RefreshListener(RefreshCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        callback.onRefresh(position);
    }
}
