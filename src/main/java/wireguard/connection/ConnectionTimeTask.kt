/*
 * Timer task that posts the whole minutes elapsed since the manager's connectedSince time to its
 * connectedTime LiveData.
 */
package wireguard.connection

import com.brivara.android.wireguard.connectionmanager.DefaultWireGuardManager

import java.util.TimerTask

class ConnectionTimeTask(private val manager: DefaultWireGuardManager) : TimerTask() {
    override fun run() {
        val now = System.currentTimeMillis()
        // With no start time it falls back to now, so it posts 0. For example, 150000 ms elapsed
        // posts 2.
        val connected = manager.connectedSince ?: now
        // Whole minutes since the connection started
        val elapsed = (now - connected) / 60000L
        manager.connectedTime.postValue(elapsed)
    }
}
