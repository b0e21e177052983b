/*
 * Contract for controlling the WireGuard tunnel. Callers supply a key and local settings, then
 * connect or reconnect with multi-hop parameters, or disconnect. Meanwhile they can observe the
 * connection state and the elapsed connection time as LiveData. The state is a sealed set of
 * singleton phases plus Connected, which carries the route and the start time.
 */
package wireguard.connection

import androidx.lifecycle.LiveData

import app.data.dao.WireGuardKey
import factory.LocalSettings

interface WireGuardManager {

    val state: ConnectionState
    fun observeState(): LiveData<ConnectionState>
    fun observeConnectionTime(): LiveData<Long>
    fun setKey (key: WireGuardKey)
    fun setSettings(settings: LocalSettings)
    /**
     * By default this only calls setSettings, so nothing reconnects unless an implementation
     * overrides it.
     */
    fun reconnectWithSettings(settings: LocalSettings) = setSettings(settings)
    /**
     * Takes the tunnel down; the callback runs once it is down. Calling with no argument passes null.
     */
    fun disconnect(callback: (() -> Unit)? = null)

    fun connect(params: MultiHopParams)

    fun reconnect(params: MultiHopParams)

    sealed class ConnectionState {

        object Idle: ConnectionState()
        object Disconnected: ConnectionState()
        object Failed: ConnectionState()
        object Connecting: ConnectionState()
        object Reconnecting: ConnectionState()
        object Disconnecting: ConnectionState()

        class Connected(
            val route: List<WireGuardConnectionDestination>,
            val connectionStartTime: Long
        ) : ConnectionState() {

            /**
             * Two Connected states are equal only with the same route and the same start time, so
             * a new connection over the same route counts as a different state.
             */
            override fun equals(other: Any?) = when {
                (this === other) ->  true
                (other !is Connected) -> false
                (route != other.route) -> false
                (connectionStartTime != other.connectionStartTime) -> false
                else -> true
            }

            override fun hashCode(): Int {
                var result = route.hashCode()
                result = 31 * result + connectionStartTime.hashCode()
                return result
            }

            override fun toString(): String {
                return "Connected(" +
                        "route=$route, " +
                        "connectionStartTime=$connectionStartTime)"
            }
        }
    }
}
