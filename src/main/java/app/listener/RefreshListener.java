package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Wraps a RefreshCallback so it can be used as a SwipeRefreshLayout listener.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public interface RefreshCallback {
        void onRefresh(int position);
    }

    public final RefreshCallback callback;

    public RefreshListener(RefreshCallback callback, int position) {
        this.callback = callback;
    }
}
