// Stand-in for com.wireguard.android.backend.GoBackend (the WireGuard tunnel library, not served): a
// device stand-in. It opens no VPN interface; it records the state and config asked for, at most one
// tunnel up at a time, and reports each change to the tunnel.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

public final class GoBackend {
    private Tunnel currentTunnel;
    private Config currentConfig;

    public GoBackend(Context context) {
    }

    /** Brings the tunnel up with config, or down; TOGGLE flips its state. Returns the new state. */
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State current = tunnel == currentTunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        // Unlike the library, which fails when the app has not been granted VPN permission, this
        // stub brings a tunnel up without asking for any.
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new IllegalStateException("Trying to bring up a tunnel with no config");
            }
            if (current == Tunnel.State.UP && config == currentConfig) {
                return state;
            }
            Tunnel previous = currentTunnel;
            currentTunnel = tunnel;
            currentConfig = config;
            if (previous != null && previous != tunnel) {
                previous.onStateChange(Tunnel.State.DOWN);
            }
        } else {
            if (current == Tunnel.State.DOWN) {
                return state;
            }
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}
