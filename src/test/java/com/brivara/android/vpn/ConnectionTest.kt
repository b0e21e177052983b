/*
 * Connects through VpnTestBed's DefaultConnector with an account that each test signs up and pays
 * for. Each test then checks the route the manager reports and the WireGuard config text the bed
 * records. The cases are a single hop with default settings, a multi-hop into a second country
 * with LAN devices allowed and IPv6 off, and a key without its private part, which must fail
 * before any config is formatted.
 */
package com.brivara.android.vpn

import com.brivara.android.account.awaitMain
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.service.WireGuardService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wireguard.connection.WireGuardManager.ConnectionState

/** Connecting and disconnecting through the connector and the tunnel manager on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VpnTestApp::class)
class ConnectionTest {
    private val bed = VpnTestBed()
    /**
     * signUp must come first; pay then returns the key the server made.
     */
    private val key = bed.run { signUp(); pay() }

    @After
    fun stop() = bed.stop()

    private fun connect(first: SelectedLocation, second: SelectedLocation?) {
        runBlocking { bed.connector.connect(first, second, key) }
        awaitMain { bed.manager.state is ConnectionState.Connected }
    }

    @Test
    fun singleHopConnectsToTheChosenServerRunsTheTimerAndDisconnects() {
        val server = bed.countries()[0].dataCenters[0].servers[1]
        connect(SelectedLocation.Manual(server), null)

        val state = bed.manager.state as ConnectionState.Connected
        assertEquals(listOf(server), state.route.map { it.server })
        assertEquals(state, bed.connector.getConnectionState())
        val config = bed.configs.single()
        // The interface section gets the key's private key, then its IPv4 address followed by its
        // IPv6 address.
        assertTrue(config, config.contains("PrivateKey = ${key.privateKey}\nAddress = ${key.ipv4}, ${key.ipv6}\n"))
        // With default settings all IPv4 and IPv6 traffic goes to the chosen server's endpoint.
        assertTrue(config, config.contains("PublicKey = ${server.publicKey}\nAllowedIPs = 0.0.0.0/0, ::/0\nEndpoint = ${server.endpoint}\n"))
        awaitMain { bed.connector.connectionTime.value == 0L }
        assertEquals(WireGuardService::class.java.name, shadowOf(bed.app).nextStartedService.component!!.className)

        bed.connector.disconnect()
        awaitMain { bed.manager.state == ConnectionState.Disconnected }
    }

    @Test
    fun multiHopEntersAtTheFirstServerAndLeavesAtTheOtherCountrysServer() {
        val countries = bed.countries()
        val entry = countries[0].dataCenters[0].servers[0]
        runBlocking(Dispatchers.IO) { bed.settings.setLanDevices(true); bed.settings.setIPv6(false) }
        connect(SelectedLocation.Manual(entry), countries[1])

        val exit = countries[1].dataCenters[0].lowestLoadServer!!
        assertEquals(listOf(entry, exit), (bed.manager.state as ConnectionState.Connected).route.map { it.server })
        val config = bed.configs.single()
        assertTrue(config, config.contains("PublicKey = ${exit.publicKey}\n"))
        // The endpoint keeps the entry server's host but uses the exit server's port: an entry
        // endpoint h:1000 with an exit multihopWireguardPort of 2000 must appear as h:2000.
        assertTrue(config, config.contains("Endpoint = ${entry.endpoint.substringBefore(':')}:${exit.multihopWireguardPort}\n"))
        // With IPv6 off, only the IPv4 address is given.
        assertTrue(config, config.contains("Address = ${key.ipv4}\n"))
        assertTrue(config, config.contains("AllowedIPs = 0.0.0.0/5, 8.0.0.0/7, 11.0.0.0/8, "))
        assertFalse(config, config.contains("::/0") || config.contains("0.0.0.0/0"))
    }

    @Test
    fun aKeyWithoutItsPrivatePartFails() {
        runBlocking { bed.connector.connect(SelectedLocation.Manual(bed.countries()[0].dataCenters[0].servers[0]), null, key.copy(privateKey = null)) }
        awaitMain { bed.manager.state == ConnectionState.Failed }
        assertTrue(bed.configs.isEmpty())
    }
}
