/*
 * Wraps one data-center server as a hop in a route; equality and hash code depend only on that
 * server.
 */
package wireguard.connection

import com.brivara.android.domain.model.DataCenterServer

data class WireGuardConnectionDestination(
    val server: DataCenterServer
) {
    override fun equals(other: Any?) = when {
        (this === other) -> true
        (other !is WireGuardConnectionDestination) -> false
        (server != other.server) -> false
        else -> true
    }

    override fun hashCode(): Int {
        return server.hashCode()
    }
}
