/*
 * Tests WireGuardService, AlwaysOnService and KeyRotationWorker as they inject themselves through
 * VpnTestApp, so they receive VpnTestBed's manager, connector, repositories and logger. The
 * account is signed up when the test class is built. It is paid only when a test first reads key,
 * which is lazy; the always-on test never reads it and marks the account paying through the server
 * itself. text reads a posted notification's big text, and route lists the servers of the
 * manager's current Connected state.
 */
package com.brivara.android.vpn

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.brivara.android.account.awaitMain
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.service.WireGuardService
import com.brivara.android.util.alwayson.AlwaysOnService
import com.brivara.android.util.schedule.KeyRotationWorker
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result.KeyResult
import wireguard.connection.WireGuardManager.ConnectionState

/** The VPN service, always-on and key rotation, injected as the app injects them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VpnTestApp::class)
class ServicesTest {
    private val bed = VpnTestBed()
    init { bed.signUp() }
    private val key by lazy { bed.pay() }
    /**
     * A Robolectric shadow of the system NotificationManager, queried by notification id.
     */
    private val notifications = shadowOf(bed.app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = bed.stop()

    /**
     * Null when no notification has that id or it has no big text.
     */
    private fun text(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()

    /**
     * Throws ClassCastException unless the manager is Connected.
     */
    private fun route() = (bed.manager.state as ConnectionState.Connected).route.map { it.server }

    @Test
    fun vpnServiceShowsTheConnectionInTheForegroundAndItsActionDisconnects() {
        val service = Robolectric.buildService(WireGuardService::class.java).create().startCommand(0, 1).get()
        val server = bed.countries()[0].dataCenters[0].servers[1]
        runBlocking { bed.connector.connect(SelectedLocation.Manual(server), null, key) }

        awaitMain { text(42)?.endsWith("\nIP: 127.0.0.1") == true }
        assertTrue(text(42), text(42)!!.startsWith("\uD83C\uDDF8\uD83C\uDDEA Stockholm, Sweden\nTime: ⏱ 0 min"))
        val foreground = shadowOf(service).lastForegroundNotification!!
        // Exactly one action is expected; the intent saved in its PendingIntent is replayed as a
        // start command with start id 2.
        val disconnect = shadowOf(foreground.actions.single().actionIntent).savedIntent
        service.onStartCommand(disconnect, 0, 2)

        awaitMain { shadowOf(service).isStoppedBySelf }
        assertEquals(ConnectionState.Disconnected, bed.manager.state)
        assertTrue(shadowOf(service).isForegroundStopped)
        // Disconnecting ends the foreground state and removes notification 42.
        assertNull(notifications.getNotification(42))
    }

    @Test
    fun alwaysOnConnectsToTheAutomaticLocationElseTheLastSavedOne() {
        val countries = bed.countries()
        ServerSocket(51900, 1, InetAddress.getByName("127.0.2.1")).use {
            // The server makes no key for an unpaid account, so nothing connects until it pays.
            Robolectric.buildService(AlwaysOnService::class.java).create().startCommand(0, 1)
            // Polls until the log file contains that text; getLogFile must not return null.
            awaitMain { "error adding new key" in bed.logger.getLogFile()!!.readText() }
            assertEquals(ConnectionState.Idle to 0, bed.manager.state to bed.api.server.account(VpnTestBed.USER).keys.size)
            // markPaying is called with 30, as pay does, and then a second AlwaysOnService is
            // started.
            bed.api.server.markPaying(VpnTestBed.USER, 30)
            val service = Robolectric.buildService(AlwaysOnService::class.java).create().startCommand(0, 1).get()
            awaitMain { bed.manager.state is ConnectionState.Connected }
            // The automatic choice is the lowest-load server of the second country's first data
            // centre.
            assertEquals(listOf(countries[1].dataCenters[0].lowestLoadServer), route())
            assertEquals("the refresh has ended", false, bed.connector.observeConnecting().value)
            // After two seconds of main-looper time, the service must have stopped itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertTrue(shadowOf(service).isStoppedBySelf)
        }

        val saved = countries[2].dataCenters[1].servers[0]
        // A third start, with saved parameters that name one Manual server, must connect to
        // exactly that server.
        runBlocking { bed.dataCenters.saveLastConnectionParams(ConnectionParams(listOf(SelectedLocation.Manual(saved)))) }
        Robolectric.buildService(AlwaysOnService::class.java).create().startCommand(0, 1)
        awaitMain { bed.manager.state is ConnectionState.Connected && route() == listOf(saved) }
    }

    @Test
    fun keyRotationWorkerRotatesTheKeyOnTheServerAndRekeysTheTunnel() {
        runBlocking { bed.connector.connect(SelectedLocation.Manual(bed.countries()[0].dataCenters[0].servers[0]), null, key) }
        awaitMain { bed.manager.state is ConnectionState.Connected }
        // One single-thread executor serves as the worker's executor and as the base of its task
        // executor.
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })

        // doWork runs directly, without WorkManager, and must return success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { KeyRotationWorker(bed.app, params).doWork() })
        val rotated = runBlocking(Dispatchers.IO) { (bed.keys.getKey() as KeyResult.Success).data!! }
        assertNotEquals(key.publicKey, rotated.publicKey)
        // The server keeps exactly one key for the user, and it is the rotated one.
        assertEquals(rotated.publicKey, bed.api.server.account(VpnTestBed.USER).keys.single().publicKey)
        // A second recorded config, with the manager Connected, means the tunnel came up again
        // after the rotation.
        awaitMain { bed.configs.size == 2 && bed.manager.state is ConnectionState.Connected }
        assertTrue(bed.configs[1].contains("PrivateKey = ${rotated.privateKey}\n"))
        awaitMain { notifications.getNotification(1) != null }
    }
}
