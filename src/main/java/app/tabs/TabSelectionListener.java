/*
 * Adapts TabLayout's three-callback listener to a single InverseBindingListener, so that a two-way
 * bound tab index is read back after each selection.
 */
package app.tabs;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.tabs.TabLayout;

/**
 * Tells a two-way binding that the selected tab changed. Equal when it wraps the same listener, so
 * TabLayout does not add it twice.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    private final InverseBindingListener listener;

    public TabSelectionListener(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only a new selection signals a change; unselecting or reselecting a tab leaves the bound
        // value as it was.
        listener.onChange();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TabSelectionListener && ((TabSelectionListener) other).listener.equals(listener);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only the wrapped listener, so hash-based collections
        // treat two wrappers of the same listener alike.
        return listener.hashCode();
    }
}
