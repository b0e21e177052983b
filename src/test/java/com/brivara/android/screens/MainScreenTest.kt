/*
 * Builds MainViewModel from the app's data-centre repository, session, settings and IP repository
 * over ApiTestBed. The VPN controller, the key repository and the purchase repository are local
 * objects: the controller records each connect and disconnect and reports the connection state
 * held in state. Tests choose locations, then read the hop fields and the routing mode, and read
 * the saved params back through the same data-centre repository. Saving is asynchronous, so those
 * checks go through awaitMain.
 */
package com.brivara.android.screens

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import api.DataCentersService
import app.data.dao.WireGuardKey
import app.data.service.ClientPtrApi
import app.di.AppModule
import app.di2.DatabaseProvider
import app.repository.KeyRepository
import app.rotation.KeyRotationScheduler
import app.services.ServiceHelper
import app.vpn.VpnSessionController
import com.brivara.android.account.ApiTestBed
import com.brivara.android.account.awaitMain
import com.brivara.android.data.OperationState
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.entity.SubscriptionProduct
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository
import com.brivara.android.data.repository.ip.DefaultIPRepository
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository
import com.brivara.android.domain.model.AppError
import com.brivara.android.domain.model.HopMode
import com.brivara.android.domain.model.RoutingMode
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.main.viewmodel.MainViewModel
import com.brivara.android.util.countries.CountriesUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import mainscreen.LocationFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseRepository
import result.KeyResult
import wireguard.connection.WireGuardManager.ConnectionState

/**
 * The main screen's rules: choosing a location for a hop, the hop rows, connecting, and the hop
 * view model's locations and favourites. The VPN controller, the key and the store are recorded
 * stand-ins; data centres, favourites, the session and the texts are the app's own classes.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val bed = ApiTestBed()
    private val dataCentres = DefaultDataCentersRepository(bed.service(DataCentersService::class.java), util.PingUtil(),
        bed.logger, bed.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))
    private val session = bed.session()
    /**
     * Each connect call adds its entry and exit locations as one list.
     */
    private val connections = mutableListOf<List<SelectedLocation?>>()
    private var disconnects = 0
    /**
     * The controller reads this when called, so changing it makes the view model see a connected
     * VPN from then on.
     */
    private var state: ConnectionState = ConnectionState.Disconnected
    private val purchaseState = MutableStateFlow(OperationState.IDLE)

    private val vpn = object : VpnSessionController {
        override val connectionTime = MutableLiveData<Long>()
        override fun observeConnecting() = MutableLiveData<Boolean>()
        override fun observeState() = MutableLiveData<AppError>()
        // Each call returns a new LiveData holding the state at that moment, so later changes to
        // state do not reach earlier observers.
        override fun observeConnectionState() = MutableLiveData(state)
        override fun getConnectionState() = state
        override suspend fun connect(location: SelectedLocation, exitLocation: SelectedLocation?, key: WireGuardKey) {
            connections += listOf(location, exitLocation)
        }
        override fun disconnect() { disconnects++ }
        override fun coldStartWithAutomaticSource(key: WireGuardKey) {}
    }

    private val keys = object : KeyRepository {
        // getKey, getKeyLiveData and rotateKey all return this one key.
        val key = WireGuardKey(1, "private", "public", "10.0.0.2", "fd00::2", 0L)
        override suspend fun getKey(): KeyResult<WireGuardKey, AppError> = KeyResult.Success(key)
        override fun getKeyLiveData() = MutableLiveData(key)
        override suspend fun rotateKey(): KeyResult<WireGuardKey, AppError> = KeyResult.Success(key)
        override suspend fun removeKey() = true
    }

    private val purchases = object : PurchaseRepository {
        override val products = MutableStateFlow(emptyList<SubscriptionProduct>())
        override val operationStateFlow = purchaseState
        // Resetting writes IDLE into the flow exposed as operationStateFlow.
        override fun resetOperationState() { purchaseState.value = OperationState.IDLE }
        override suspend fun purchaseSubscriptionProduct(sku: String, activityProvider: () -> android.app.Activity?) {}
        override suspend fun updateSubscriptionProducts() {}
    }

    /**
     * The cast fails the test if the provider returns another database; it is closed in stop.
     */
    private val settingsDatabase = DatabaseProvider(AppModule(), { bed.context }, 1).get() as LocalSettingsDatabase
    private val settings = DefaultLocalSettingsRepository(bed.logger, settingsDatabase.localSettingsDao(), object : KeyRotationScheduler {
        override fun scheduleKeyRotation(timeDelta: Long) {}
        override fun dismissRotations() {}
    })

    @After
    fun stop() {
        settingsDatabase.close()
        bed.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun countries(): List<SelectedLocation.Country> {
        runBlocking { dataCentres.refreshDataCenters(clearExisting = true, ping = false) }
        // The list is posted to the main looper, so it is drained before the value is read.
        idle()
        return (dataCentres.getDataCenters().value as KeyResult.Success).data!!
    }

    /**
     * start is followed by idle so that loading posted during start has run before a test reads
     * the view model.
     */
    private fun mainViewModel() = MainViewModel(vpn, dataCentres, ServiceHelper(bed.context),
        DefaultIPRepository(bed.service(ClientPtrApi::class.java), bed.logger), keys, settings,
        LocationFormatter(bed.context, CountriesUtil()), session, purchases, bed.logger).apply { start(); idle() }

    /**
     * Reads the params the view model saved through the shared data-centre repository.
     */
    private fun saved() = runBlocking { dataCentres.getLastConnectionParams() }

    @Test
    fun choosingALocationSetsItsHopSavesTheHopsAndAsksToReconnectWhileConnected() {
        val sweden = countries()[0]
        val main = mainViewModel()
        // Choosing Sweden for the entry hop leaves the exit on Auto; two hops mean multi-hop
        // routing.
        main.selectLocation(sweden, HopMode.IN)
        assertEquals(1, main.currentHop.get())
        assertEquals(RoutingMode.MULTI_HOP, main.routingModeState.value)
        assertEquals("Sweden", main.entryHopDisplay.get()!!.title)
        assertEquals("Automatic selection", main.exitHopDisplay.get()!!.title)
        // The saved order is entry, then exit: Sweden, then Auto.
        awaitMain { saved() == ConnectionParams(listOf(sweden, SelectedLocation.Auto)) }
        // While disconnected, a choice applies at once without asking to reconnect.
        assertEquals(false, main.reconnectConfirmPending.value)

        // The next start restores the saved hops.
        val restored = mainViewModel()
        // A second view model restores the saved hops asynchronously, so the test waits for its
        // current hop.
        awaitMain { restored.currentHop.get() == 1 }
        assertEquals("Sweden", restored.entryHopDisplay.get()!!.title)

        state = ConnectionState.Connected(emptyList(), 0L)
        // Choosing Auto for IN_OUT makes one hop serve as both entry and exit, so routing becomes
        // single-hop.
        main.selectLocation(SelectedLocation.Auto, HopMode.IN_OUT)
        assertEquals(RoutingMode.SINGLE_HOP, main.routingModeState.value)
        // The VPN now reports Connected, so the change waits for confirmation instead of
        // reconnecting.
        assertEquals(true, main.reconnectConfirmPending.value)
        main.confirmReconnection()
        awaitMain { connections.isNotEmpty() }
        // Confirming connects once to Auto, with no exit location.
        assertEquals(listOf(listOf(SelectedLocation.Auto, null)), connections)
        assertEquals(false, main.reconnectConfirmPending.value)
        // The saved params now hold the single Auto source.
        awaitMain { saved() == ConnectionParams(listOf(SelectedLocation.Auto)) }
    }
}
