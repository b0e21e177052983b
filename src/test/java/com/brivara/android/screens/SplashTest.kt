/*
 * Checks which UiEvent SplashViewModel emits after start. Its collaborators are the recording auth
 * from AuthScreensTest, a data-centre repository that records only the ping flag of each refresh,
 * and a VPN controller that reports whatever the selected field holds. nextScreen sets
 * Robolectric's VpnService prepare result to give or withhold VPN consent, then builds a fresh
 * model, starts it and idles the main looper before reading loadState. The pings list lives for
 * the whole test, so a test that calls nextScreen twice sees two entries.
 */
package com.brivara.android.screens

import android.content.Intent
import android.net.VpnService
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.UiEvent
import app.logging.OvpnFileLogger
import app.permissions.DefaultPermissionChecker
import app.vpn.VpnSessionController
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.domain.model.AppError
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.splash.viewmodel.SplashViewModel
import injection.DataCentersRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import wireguard.connection.WireGuardManager.ConnectionState

/** The splash screen's choice of the next screen, and its data-centre refresh. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = OvpnFileLogger(context)
    private val auth = AuthScreensTest.RecordingAuth()
    private val pings = mutableListOf<Boolean>()
    /**
     * The controller reads this field on each call, so setting it before nextScreen changes what
     * the model sees.
     */
    private var selected: ConnectionState = ConnectionState.Disconnected

    private val dataCentres = object : DataCentersRepository {
        // Records only the ping flag; otherwise the refresh does nothing.
        override suspend fun refreshDataCenters(clearExisting: Boolean, ping: Boolean) { pings += ping }
        // An empty LiveData that never receives a value.
        override fun getDataCenters(): LiveData<KeyResult<List<SelectedLocation.Country>, AppError>> = MutableLiveData()
        override suspend fun getLastConnectionParams(): ConnectionParams? = null
        override suspend fun saveLastConnectionParams(connectionParams: ConnectionParams) {}
        override suspend fun cleanSavedParams() {}
        override suspend fun pingAll() {}
        override suspend fun pingFor(params: ConnectionParams) {}
    }

    private val vpn = object : VpnSessionController {
        override val connectionTime: LiveData<Long> = MutableLiveData()
        override fun observeConnecting() = MutableLiveData<Boolean>()
        override fun observeState() = MutableLiveData<AppError>()
        override fun observeConnectionState() = MutableLiveData(selected)
        override fun getConnectionState() = selected
        override suspend fun connect(location: SelectedLocation, exitLocation: SelectedLocation?, key: app.data.dao.WireGuardKey) {}
        override fun disconnect() {}
        override fun coldStartWithAutomaticSource(key: app.data.dao.WireGuardKey) {}
    }

    @After
    fun drainLog() {
        // get blocks until the empty task has run on the logger's executor.
        logger.executor.submit {}.get()
    }

    private fun nextScreen(consent: Boolean): UiEvent? {
        // A null prepare result means VPN consent is already granted; an Intent means
        // VpnService.prepare would ask the user.
        ShadowVpnService.setPrepareResult(if (consent) null else Intent(context, VpnService::class.java))
        val vm = SplashViewModel(auth, DefaultPermissionChecker(context), dataCentres, vpn, logger)
        vm.start()
        // Runs everything posted to the main looper so far, so loadState holds the model's answer
        // when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.loadState.value
    }

    @Test
    fun aFailedSavedLoginLeadsToWelcome() {
        auth.result = KeyResult.Failure(AppError.HttpError("no saved user"))
        assertEquals(UiEvent.LoginRequestedEvent, nextScreen(consent = true))
        assertEquals("pings while not connected", listOf(true), pings)
    }

    @Test
    fun aSavedLoginLeadsToMainWithConsentAndToPermissionsWithout() {
        // Connected with an empty list and 0L; both nextScreen calls below see this state.
        selected = ConnectionState.Connected(emptyList(), 0L)
        assertEquals(UiEvent.MainScreenReady, nextScreen(consent = true))
        assertEquals(UiEvent.PermissionsRequired, nextScreen(consent = false))
        // One false entry for each nextScreen call, since each model refreshed once without
        // pinging.
        assertEquals("no pings while connected", listOf(false, false), pings)
    }
}
