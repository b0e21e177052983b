// Stand-in for com.wireguard.android.backend.Tunnel (the WireGuard tunnel library, not served).
package com.wireguard.android.backend;

public interface Tunnel {
    /**
     * The library's State also offers of(boolean), which this stub lacks.
     */
    enum State {
        DOWN,
        TOGGLE,
        UP
    }

    String getName();

    void onStateChange(State newState);
}
