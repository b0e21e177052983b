/*
 * Runs against OVPNApp, the real application with its Dagger component, and sends BOOT_COMPLETED
 * twice. With default settings no service starts. After auto-connect is turned on through a
 * separately built component, BootService starts. boot waits until the receiver's pending result
 * has finished. At the end a BootService is created and must show a foreground notification.
 */
package com.brivara.android.vpn

import android.content.Intent
import android.os.Looper
import app.di.AppComponent
import com.brivara.android.account.awaitMain
import com.brivara.android.app.OVPNApp
import com.brivara.android.util.bootreceiver.BootReceiver
import com.brivara.android.util.bootreceiver.BootService
import di.DaggerAppComponent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Boot start in the app as it is built: its component injects the receiver and the boot service. */
@RunWith(RobolectricTestRunner::class)
class BootStartTest {
    private val app = RuntimeEnvironment.getApplication() as OVPNApp

    private fun boot() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // single throws unless exactly one registered receiver is a BootReceiver.
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.single { it is BootReceiver }
        // Throws TimeoutException if the receiver has not finished its pending result within 10
        // seconds.
        shadowOf(shadowOf(receiver).originalPendingResult).future.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun bootStartsTheBootServiceOnlyWithAutoConnect() {
        boot()
        assertNull(shadowOf(app).nextStartedService)
        val graph = DaggerAppComponent.builder().bindApp(app).build() as AppComponent
        runBlocking(Dispatchers.IO) { graph.localSettingsRepositoryProvider.get().setAutoConnect(true) }
        boot()
        assertEquals(BootService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val service = Robolectric.buildService(BootService::class.java).create().get()
        awaitMain { shadowOf(service).lastForegroundNotification != null }
    }
}
