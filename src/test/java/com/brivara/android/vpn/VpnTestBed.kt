/*
 * Builds DefaultWireGuardManager and DefaultConnector over AccountBed's data-centre, settings and
 * key repositories. On construction it replaces VpnTestApp's inject function, so WireGuardService,
 * AlwaysOnService and KeyRotationWorker receive this bed's parts, and any other target is left
 * alone. The manager's formatter also appends each formatted config to configs, which tests read
 * to check what the tunnel received. Tests call signUp, then pay for a key, and countries for a
 * fresh location list; stop ends the AccountBed.
 */
package com.brivara.android.vpn

import app.data.dao.WireGuardKey
import app.data.service.ClientPtrApi
import auth.AuthRequest
import com.brivara.android.account.AccountBed
import com.brivara.android.account.awaitMain
import com.brivara.android.data.repository.ip.DefaultIPRepository
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.service.WireGuardService
import com.brivara.android.util.alwayson.AlwaysOnService
import com.brivara.android.util.countries.CountriesUtil
import com.brivara.android.util.schedule.KeyRotationWorker
import com.brivara.android.wireguard.connectionmanager.DefaultWireGuardManager
import com.brivara.android.wireguard.connector.DefaultConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import result.KeyResult
import wireguard.connection.WireGuardConfigFormatter

/**
 * The VPN part of the app as its component joins it, on the account side's repositories and the
 * server stand-in: the tunnel manager on the backend stand-in, the connector, and the parts that
 * inject themselves.
 */
class VpnTestBed {
    val account = AccountBed()
    val api = account.api
    /**
     * The cast fails unless the test runs with VpnTestApp as its application.
     */
    val app = api.context as VpnTestApp
    val logger = api.logger
    val dataCenters = account.dataCenters
    val settings = account.settings
    /**
     * One session is shared by the key repository and by the profile repository that signUp uses.
     */
    private val session = api.session()
    val keys = account.keys(session)

    /** Every config text the tunnel was brought up with, as the manager formats it. */
    val configs = mutableListOf<String>()
    /**
     * The formatter returns the same text it records, so the manager gets exactly what configs
     * holds.
     */
    val manager = DefaultWireGuardManager(app, logger, dataCenters) { WireGuardConfigFormatter().format(it).also(configs::add) }
    val connector = DefaultConnector(manager, logger, settings, dataCenters)

    init {
        // Assigning replaces whatever function the app held, so the parts of the most recently
        // built bed are the ones injected.
        app.inject = { target ->
            when (target) {
                is WireGuardService -> {
                    target.wireguardManager = manager
                    target.ipRepository = DefaultIPRepository(api.service(ClientPtrApi::class.java), logger)
                    target.okHttpClient = OkHttpClient()
                    target.loggingUtil = logger
                    target.countriesUtil = CountriesUtil()
                }
                is AlwaysOnService -> {
                    target.connector = connector
                    target.keysRepository = keys
                    target.dataCentersRepository = dataCenters
                    target.loggingUtil = logger
                }
                is KeyRotationWorker -> {
                    target.keyRepository = keys
                    target.wireGuardManager = manager
                    target.loggingUtil = logger
                }
            }
        }
    }

    /** Signs up on the server, unpaid as every new account starts. */
    fun signUp() = runBlocking(Dispatchers.IO) { account.profile(session).register(AuthRequest(USER, null, "secret-pw"), true) }

    /** Marks the account paying with the stand-in's test call, then gets its key, which the server makes. */
    fun pay(): WireGuardKey = runBlocking(Dispatchers.IO) {
        api.server.markPaying(USER, 30)
        (keys.getKey() as KeyResult.Success).data!!
    }

    fun countries(): List<SelectedLocation.Country> {
        // Refreshes with clearExisting and without pings, then waits for the LiveData to hold a
        // value; the cast below throws if that value is a failure.
        runBlocking { dataCenters.refreshDataCenters(clearExisting = true, ping = false) }
        awaitMain { dataCenters.getDataCenters().value != null }
        return (dataCenters.getDataCenters().value as KeyResult.Success).data!!
    }

    fun stop() = account.stop()

    companion object {
        const val USER = "vpn-user"
    }
}
