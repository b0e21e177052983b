/*
 * Turns a user's location choice into one or two WireGuard destinations and hands them to
 * WireGuardManager to connect, reconnect or disconnect. Data-center countries arrive through a
 * LiveData observed in init and are cached in countries. Automatic choices use the lowest ping,
 * and connect first waits for a running refresh when pings are missing. Manager state, the
 * connecting flag and errors are republished through LiveData fields. Each new refresh cancels the
 * previous one, and connect starts a ping pass after handing the route over.
 */
package com.brivara.android.wireguard.connector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.dao.WireGuardKey
import app.logging.FileLogger
import app.logging.LogHost
import app.vpn.VpnSessionController
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.data.repository.datacenters.PingResult
import com.brivara.android.domain.model.AppError
import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.SelectedLocation
import factory.LocalSettingsRepository
import injection.DataCentersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import result.KeyResult
import wireguard.connection.MultiHopParams
import wireguard.connection.WireGuardConnectionDestination as WireGuardDestination
import wireguard.connection.WireGuardManager
import kotlin.coroutines.CoroutineContext

/**
 * Starts and stops WireGuard sessions through [WireGuardManager], choosing data-center destinations
 * from the known countries and their ping results.
 */
class DefaultConnector(
    private val wireGuardManager: WireGuardManager,
    override val logger: FileLogger,
    private val localSettings: LocalSettingsRepository,
    private val dataCentersRepository: DataCentersRepository,
) : VpnSessionController, LogHost, CoroutineScope {

    /**
     * True only while a refresh job started by refreshDataCentres runs; its finally block clears
     * it even when the job is cancelled.
     */
    private val connecting = MutableLiveData<Boolean>()
    /**
     * Mirrors wireGuardManager.observeState(); connect reads it to choose between reconnect and
     * connect.
     */
    private val selectedServer = MutableLiveData<WireGuardManager.ConnectionState>()
    private val state = MutableLiveData<AppError>()

    override val connectionTime = wireGuardManager.observeConnectionTime()
    /**
     * Replaced on every Success emission, with null data becoming an empty list; other results
     * leave the previous list in place.
     */
    private var countries: List<SelectedLocation.Country> = emptyList()
    /**
     * Most recent refresh; connect joins it when some country still lacks a usable ping.
     */
    private var refreshJob: Job? = null
    /**
     * Main dispatcher keeps the LiveData value assignments on the main thread; SupervisorJob stops
     * one failing child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    init {
        wireGuardManager.observeState().observeForever {
            selectedServer.value = it
        }

        dataCentersRepository.getDataCenters().observeForever {
            // Any non-Success result reports AppError.Unknown but keeps the previously cached
            // countries.
            if (it is KeyResult.Success) countries = it.data ?: emptyList() else fail(AppError.Unknown())
        }
    }

    override fun getConnectionState(): WireGuardManager.ConnectionState
        = wireGuardManager.state

    override fun coldStartWithAutomaticSource(key: WireGuardKey) {
        log("coldStartWithAutomaticSource(")
        launch {
            // This local shadows the field; joining it means Auto is resolved against freshly
            // refreshed and pinged countries.
            val refreshJob = refreshDataCentres()
            refreshJob.join()
            connect(SelectedLocation.Auto, null, key)
        }
    }

    override suspend fun connect(source1: SelectedLocation, source2: SelectedLocation?, key: WireGuardKey) {
        log("#CONNECT startConnection(source1=$source1; source2=$source2; key=$key)")

        val autoSelected = source1 is SelectedLocation.Auto || source2 is SelectedLocation.Auto
        if (autoSelected) {
            // Some countries have no usable ping yet: wait for the running refresh first
            val pingPending = countries.any { it.lowestPingResult() == null || it.lowestPingResult() is PingResult.Unknown }
            log("pingFinished = $pingPending")
            if (pingPending) {
                // When no refresh has started, refreshJob is null and the code goes on with the
                // current pings.
                refreshJob?.join()
            }
        }

        val destination1 = getSelectedLocation(source1, null)
        // The first hop's server is passed as the exclusion, so an Auto second hop skips every
        // country that contains it.
        val destination2 = source2?.let { getSelectedLocation(source2, destination1?.server) }
        log("#CONNECT final destinations: source1=$destination1; source2=$destination2")
        // A hop that could not be chosen has been reported, or a refresh started: no connection.
        if (destination1 == null || (source2 != null && destination2 == null)) return

        val destinations = listOfNotNull(destination1, destination2)

        val settings = localSettings.getSettings()
        val multiHopParams = MultiHopParams(key, settings.lanDevices, settings.adblock, settings.ipv6, destinations)

        log("start connection with ${multiHopParams.describeRoute()}")

        // Only a Connected session is reconnected; any other state goes through a fresh connect.
        if (selectedServer.value is WireGuardManager.ConnectionState.Connected) {
            wireGuardManager.reconnect(multiHopParams)
        } else {
            wireGuardManager.connect(multiHopParams)
        }

        // pingAll runs only when every given hop is Auto. For example, Auto plus a Country hop
        // pings just those two sources.
        if (source1 is SelectedLocation.Auto && (source2 == null || source2 is SelectedLocation.Auto)) {
            dataCentersRepository.pingAll()
        } else {
            dataCentersRepository.pingFor(ConnectionParams(listOfNotNull(source1, source2)))
        }
    }

    override fun disconnect() {
        log("stop connection")
        // Skips the manager call when the session is already Disconnected.
        if (wireGuardManager.state != WireGuardManager.ConnectionState.Disconnected) {
            wireGuardManager.disconnect()
        }
    }

    override fun observeConnectionState(): MutableLiveData<WireGuardManager.ConnectionState> = selectedServer

    override fun observeConnecting(): MutableLiveData<Boolean> = connecting

    override fun observeState(): MutableLiveData<AppError> = state

    private fun fail(error: AppError) {
        log("error: ${error.message}")
        state.value = error
    }

    private fun refreshDataCentres(): Job {
        // Cancelling the old job runs its finally block, so connecting drops to false before the
        // new job sets it true.
        refreshJob?.cancel()

        val newJob = launch {
            try {
                connecting.value = true
                dataCentersRepository.refreshDataCenters(clearExisting = true, ping = true)
            } finally {
                connecting.value = false
            }
        }
        refreshJob = newJob

        return newJob
    }

    /**
     * Manual hops use their data center directly; Country and Auto hops resolve to a country, then
     * its lowest-ping data center, then that center's lowest-load server. Any empty step returns
     * null.
     */
    private fun getSelectedLocation(location: SelectedLocation, exceptServer: DataCenterServer?): WireGuardDestination? {
        if (location is SelectedLocation.Manual) {
            return WireGuardDestination(location.dataCenter)
        }
        // For Auto, countries containing the excluded server or lacking a ping are dropped, and
        // the lowest ping wins. With A at 40, B at 20 and the excluded server in B, A is chosen.
        // With none left, the first country is used, even if it holds the excluded server.
        val filteredCountry = when (location) {
            is SelectedLocation.Country -> location
            is SelectedLocation.Auto -> countries.asSequence()
                .filterNot { it.dataCenters.any { it.servers.any { s -> exceptServer != null && s.isEqualByConnectParams(exceptServer) } } }
                .filter { it.lowestPingResult() != null }
                .minByOrNull { it.lowestPingResult()!! } ?: countries.firstOrNull()
            else -> null
        }
        if (filteredCountry == null) {
            log("no country found")
            if (countries.isEmpty()) {
                // The refresh runs asynchronously and this call still returns null, so the current
                // connect attempt ends without connecting or reporting an error.
                refreshDataCentres()
            } else {
                fail(AppError.Unknown())
            }
            return null
        }
        val filteredDc = filteredCountry.lowestPingDataCenter()
        if (filteredDc == null) {
            log("no dataCenter found")
            fail(AppError.Unknown())
            return null
        }
        val filteredServer = filteredDc.lowestLoadServer
        // Logged before the null check, so a missing server appears here as a null endpoint.
        log("selected location: ${filteredDc.city} ${filteredServer?.endpoint}")
        if (filteredServer == null) {
            log("no server found")
            fail(AppError.Unknown())
            return null
        }
        return WireGuardDestination(filteredServer)
    }
}
