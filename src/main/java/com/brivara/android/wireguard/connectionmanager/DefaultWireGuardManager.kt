/*
 * Drives a single WireGuard tunnel through GoBackend and exposes its connection state and
 * connection time as LiveData. connect, reconnect, setSettings and setKey each store or update
 * currentParams and then go through tryConnect. tryConnect formats the params into a config,
 * parses it, raises the tunnel and starts WireGuardService. Tunnel callbacks arrive in
 * onStateChanged, which maps them to ConnectionState and, on UP, starts a once-a-minute timer.
 * Each connect path and disconnect cancels that timer first. State is written only with postValue,
 * so state can briefly return the previous value.
 */
package com.brivara.android.wireguard.connectionmanager

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.dao.WireGuardKey
import app.logging.FileLogger
import app.logging.LogHost
import com.brivara.android.service.WireGuardService
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import factory.LocalSettings
import injection.DataCentersRepository
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wireguard.connection.ConnectionTimeTask
import wireguard.connection.MultiHopParams
import wireguard.connection.ParamsFormatter
import wireguard.connection.StateTunnel
import wireguard.connection.WireGuardManager
import wireguard.connection.WireGuardManager.ConnectionState

class DefaultWireGuardManager(
    context: Context, override val logger: FileLogger,
    private val dataCentersRepository: DataCentersRepository,
    private val configGenerator: ParamsFormatter,
) : WireGuardManager, StateTunnel.StateListener, LogHost {
    /**
     * Starts at Idle. The state getter also turns a posted null, from onStateChanged on UP with no
     * params, into Idle.
     */
    private val stateData = MutableLiveData<ConnectionState>(ConnectionState.Idle)
    val connectedTime = MutableLiveData<Long>()
    /**
     * Held weakly so the manager does not keep the context alive. If it has been collected,
     * tryConnect reports Failed.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Set on each tunnel UP and cancelled before every new connection attempt and on disconnect.
     */
    private var reconnectTimer: Timer? = null

    private val backend = GoBackend(context)
    private val tunnel = StateTunnel("OVPN", this)

    /**
     * The last params used to connect. setSettings, setKey and the Connected state all depend on
     * it, so it must be set before those can succeed.
     */
    private var currentParams: MultiHopParams? = null

    var connectedSince: Long? = null

    override val state: ConnectionState
        get() = stateData.value ?: ConnectionState.Idle

    override fun observeState(): LiveData<ConnectionState> = stateData
    override fun observeConnectionTime(): LiveData<Long> = connectedTime

    private fun logi(message: String) = LogHost.LogWriter.log(this, message)

    @SuppressLint("CheckResult")
    override fun connect(params: MultiHopParams) {
        logi("startConnection(...): start connecting to ${params.describeRoute()}")

        // Stops the connection-time timer of any previous session before starting a new one.
        reconnectTimer?.cancel()

        currentParams = params
        tryConnect(params)
    }

    override fun reconnect(params: MultiHopParams) {
        logi("reconnectWithNewParams")

        reconnectTimer?.cancel()
        // Posts Connecting here, and tryConnect posts it again. The repeat has no further effect
        // on the value.
        stateData.postValue(ConnectionState.Connecting)

        currentParams = params
        tryConnect(params)
    }

    override fun setSettings(settings: LocalSettings) {
        logi("reconnectWithNewSettings: $settings reconnecting to ${currentParams?.describeRoute()}")
        val params = currentParams

        // Without an earlier connect there is nothing to reconfigure, so the settings are ignored.
        if (params == null) return

        // Only these three flags are compared. For example, toggling adblock alone makes this
        // false and triggers a reconnect, while identical settings return early with no state
        // change.
        val noParamsChanged = params.lanDevices == settings.lanDevices
                && params.adblock == settings.adblock
                && params.ipv6 == settings.ipv6

        if (noParamsChanged) {
            logi("no params changed")
            return
        }

        stateData.postValue(ConnectionState.Connecting)
        reconnectTimer?.cancel()

        // Mutates the stored params object in place, so currentParams already holds the new flags
        // when tryConnect runs.
        params.lanDevices = settings.lanDevices
        params.adblock = settings.adblock
        params.ipv6 = settings.ipv6

        tryConnect(params)
    }

    override fun setKey(key: WireGuardKey) {
        logi("reconnectWithNewKey(...): reconnecting to ${currentParams?.describeRoute()}")

        stateData.postValue(ConnectionState.Connecting)
        reconnectTimer?.cancel()

        val params = currentParams
        // A key alone cannot form a route, so the manager reports Failed and stays without params.
        if (params == null) {
            stateData.postValue(ConnectionState.Failed)
            logi("reconnect failed due to missing params")
            return
        }

        val lanDevices = params.lanDevices
        val adblock = params.adblock
        val ipv6 = params.ipv6
        val destinations = params.route
        // Builds a new params object that keeps the flags and route and replaces only the key.
        val newParams = MultiHopParams(key, lanDevices, adblock, ipv6, destinations)
        currentParams = newParams

        tryConnect(newParams)
    }

    override fun disconnect(callback: (() -> Unit)?) {
        logi("stopConnection(...)")
        stateData.postValue(ConnectionState.Disconnecting)
        reconnectTimer?.cancel()

        // The backend call runs off the main thread. Disconnected is posted only after the tunnel
        // is down, then data centers are refreshed with ping. The callback runs last, on this IO
        // coroutine rather than the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            backend.setState(tunnel, Tunnel.State.DOWN, null)
            stateData.postValue(ConnectionState.Disconnected)
            dataCentersRepository.refreshDataCenters(clearExisting = false, ping = true)
            callback?.invoke()
            logi("connection stopped")
        }
    }

    override fun onStateChanged(newState: Tunnel.State) {
        val tunnelState = when (newState) {
            Tunnel.State.UP -> {
                val time = System.currentTimeMillis()
                val params = currentParams
                connectedSince = time

                // If currentParams is null, state becomes null, and state then reads as Idle even
                // though the tunnel is up.
                val state = if(params != null) {
                    ConnectionState.Connected(params.route, time)
                } else {
                    null
                }

                val timer = Timer(true)
                // A daemon timer runs ConnectionTimeTask immediately and then every 60 × 1000 =
                // 60,000 ms at a fixed rate.
                timer.scheduleAtFixedRate(ConnectionTimeTask(this), 0, 60 * 1000)
                reconnectTimer = timer

                state
            }

            Tunnel.State.DOWN -> ConnectionState.Disconnected

            Tunnel.State.TOGGLE -> ConnectionState.Connecting
        }

        stateData.postValue(tunnelState)
    }

    private fun tryConnect(params: MultiHopParams) {
        logi("tryConnect()")

        // Every connection attempt begins by posting Connecting and stopping the old timer,
        // whichever public method called it.
        stateData.postValue(ConnectionState.Connecting)
        reconnectTimer?.cancel()

        try {
            val config = configGenerator.format(params)
            // The private key value is replaced before logging. ".+" matches up to the end of that
            // line only.
            val maskedConfig = Regex("PrivateKey = .+").replace(config, "PrivateKey = XXX")

            logi("#CONNECT start with parameter : ${maskedConfig}")
            val configStream = ByteArrayInputStream(config.toByteArray(StandardCharsets.UTF_8))
            val wireguardConfig = Config.parse(configStream)

            // The block's value is the ComponentName returned by startService. It is null when the
            // context is gone, because the block is skipped, or when startService returns null.
            val connectIntent: ComponentName? = contextRef.get()?.let {context ->
                backend.setState(tunnel, Tunnel.State.UP, wireguardConfig)
                logi("connection established ${params.describeRoute()}")
                val intent = Intent(context, WireGuardService::class.java)
                context.startService(intent)
            }

            // Both null cases are reported as Failed. The tunnel may already have been set UP in
            // the second case.
            if(connectIntent == null) {
                stateData.postValue(ConnectionState.Failed)
                logi("connection failed: ${params.describeRoute()}")
            }
        } catch (e: Exception) {

            // Any exception from formatting, parsing, the backend or startService ends the attempt
            // as Failed, without rethrowing.
            stateData.postValue(ConnectionState.Failed)
            logi("connection failed: ${params.describeRoute()} ${e.message}")
        }
    }
}
