/*
 * Turns the VPN controller's state into bindable fields for the main screen. start subscribes once
 * to the connection state, connection time, public IP, network availability and purchase results,
 * then restores the last saved hops; onCleared removes those subscriptions. The locations map and
 * currentHop together decide, through sources(), which locations a connect uses. selectLocation
 * and onStatusClick are the user's entry points, and connect fetches the WireGuard key before
 * handing one or two locations to the controller. Every state change redraws the hop rows and the
 * title through updateHopDisplays.
 */
package com.brivara.android.screens.main.viewmodel

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.auth.UserSessionStore
import app.event.UiEvent
import app.logging.FileLogger
import app.model.HopItemUiModel
import app.repository.IpRepository
import app.repository.KeyRepository
import app.vpn.VpnSessionController
import com.brivara.android.data.OperationState
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.domain.model.HopMode
import com.brivara.android.domain.model.RoutingMode
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.common.BaseViewModel
import com.brivara.android.screens.main.view.InfoMessageState
import connectivity.ConnectivityMonitor
import factory.LocalSettingsRepository
import injection.DataCentersRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mainscreen.LocationFormatter
import purchase.PurchaseRepository
import result.KeyResult
import wireguard.connection.WireGuardManager.ConnectionState

/**
 * The main screen and its connection panel: the chosen location of each hop, connecting and
 * disconnecting, the timer and the info message. Shared by the screens of the main graph.
 */
class MainViewModel(
    private val vpnController: VpnSessionController,
    private val dataCentersRepository: DataCentersRepository,
    private val connectivityMonitor: ConnectivityMonitor,
    private val ipRepository: IpRepository,
    private val keyRepository: KeyRepository,
    private val localSettingsRepository: LocalSettingsRepository,
    private val locationFormatter: LocationFormatter,
    private val userSessionStore: UserSessionStore,
    private val purchaseRepository: PurchaseRepository,
    logger: FileLogger,
) : BaseViewModel(logger) {

    /** The selected tab: 0 single hop, 1 multi hop. */
    @JvmField val currentHop = ObservableInt(0)
    /**
     * Set only in onStateChanged; timeObserver reads it, so the timer text appears only while
     * connected.
     */
    val isConnected = ObservableBoolean(false)
    val timerText = ObservableField<String>()
    /** Whole minutes connected. */
    @JvmField val timerStartTime = ObservableField<Long>()
    @JvmField val connectionTitle = ObservableField<String>()
    @JvmField val connectionSubtitle = ObservableField<String>()
    @JvmField val singleHopDisplay = ObservableField<HopItemUiModel>()
    @JvmField val entryHopDisplay = ObservableField<HopItemUiModel>()
    @JvmField val exitHopDisplay = ObservableField<HopItemUiModel>()
    val infoMessageVisible = ObservableBoolean(false)
    /**
     * Exposed as read-only; showInfo writes it through a cast and keeps infoMessageVisible in step
     * with it.
     */
    val infoMessageState: LiveData<InfoMessageState> = MutableLiveData(InfoMessageState.NONE)
    val routingModeState: LiveData<RoutingMode> = MutableLiveData(RoutingMode.SINGLE_HOP)
    /** True asks the user whether to reconnect now with the changed locations. */
    val reconnectConfirmPending: LiveData<Boolean> = MutableLiveData(false)
    /**
     * Because Events is an inner class, send posts through this view model's loadState.
     */
    @JvmField val events = Events()

    /**
     * Keys are IN_OUT for the single hop and IN and OUT for multi hop; a missing key reads as
     * Auto. Switching tabs keeps the other tab's choices.
     */
    private val locations = mutableMapOf<HopMode, SelectedLocation>()
    /**
     * The last state that onStateChanged received, null before the first one. It supplies the
     * route for the rows and separates a drop from Connected from a failed first attempt.
     */
    private var state: ConnectionState? = null

    /**
     * The observers are kept as fields so that onCleared removes the very instances that start
     * registered; a new lambda would not match, and the original would stay registered.
     */
    private val stateObserver = Observer<ConnectionState> { onStateChanged(it) }
    /**
     * minutes may be null, and the text stays null unless connected, so a late tick after a
     * disconnect shows no time.
     */
    private val timeObserver = Observer<Long> { minutes ->
        timerStartTime.set(minutes)
        timerText.set(if (isConnected.get() && minutes != null) locationFormatter.duration(minutes) else null)
    }
    private val ipObserver = Observer<String?> { connectionSubtitle.set(it) }
    /**
     * A network coming back triggers a new IP lookup; a loss is ignored, so the subtitle keeps the
     * last address.
     */
    private val networkObserver = Observer<Boolean> { if (it) ipRepository.refresh() }
    /**
     * Fires whenever currentHop changes, whether from the tab, start's restore or selectLocation,
     * and derives the routing mode from the tab.
     */
    private val hopCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            (routingModeState as MutableLiveData).value =
                if (currentHop.get() == 0) RoutingMode.SINGLE_HOP else RoutingMode.MULTI_HOP
            updateHopDisplays()
        }
    }

    /** Posts what a hop row asks for; callable from Java bindings. */
    inner class Events {
        /**
         * A tap that picks a region becomes a request to open the location list for that same hop;
         * other events pass through unchanged.
         */
        fun send(event: UiEvent) = post(if (event is UiEvent.SelectRegion) UiEvent.OpenServerLocation(event.hopMode) else event)
    }

    /**
     * Hands the event to the screen, then clears it: the main screen observes again each time it
     * comes back, and a kept navigation event would send it away once more.
     */
    private fun post(event: UiEvent) {
        loadState.value = event
        loadState.value = null
    }

    override fun start() {
        // The screens that share this instance may each call start. A second run would collect the
        // purchase flow twice and overwrite the user's newer hops with the saved ones.
        if (pending) return
        pending = true
        updateHopDisplays()
        currentHop.addOnPropertyChangedCallback(hopCallback)
        // observeForever ties these subscriptions to no lifecycle, so they stay active until
        // onCleared removes them.
        vpnController.observeConnectionState().observeForever(stateObserver)
        vpnController.connectionTime.observeForever(timeObserver)
        ipRepository.observeIp().observeForever(ipObserver)
        connectivityMonitor.observeNetworkAvailable().observeForever(networkObserver)
        // The collection runs in viewModelScope and ends when the model is cleared; other
        // operation states leave the message unchanged.
        purchaseRepository.operationStateFlow.onEach {
            when (it) {
                OperationState.SUCCESS -> showInfo(InfoMessageState.PURCHASE_SUCCESS)
                OperationState.FAILED -> showInfo(InfoMessageState.PURCHASE_FAILURE)
                else -> {}
            }
        }.launchIn(viewModelScope)
        launchTask {
            // The last saved locations come back as the hops' selection.
            val sources = dataCentersRepository.getLastConnectionParams()?.sources ?: return@launchTask
            // One saved source fills the single hop; two fill entry and exit and switch to the
            // multi-hop tab. Any other count restores nothing, but the rows are still redrawn.
            if (sources.size == 1) {
                locations[HopMode.IN_OUT] = sources[0]
            } else if (sources.size == 2) {
                locations[HopMode.IN] = sources[0]
                locations[HopMode.OUT] = sources[1]
                // When the tab was 0, this change fires hopCallback, so routingModeState becomes
                // MULTI_HOP without further code here.
                currentHop.set(1)
            }
            updateHopDisplays()
        }
    }

    fun observeConnectionState(): LiveData<ConnectionState> = vpnController.observeConnectionState()

    fun getConnectionState(): ConnectionState = vpnController.getConnectionState()

    fun observeConnecting(): LiveData<Boolean> = vpnController.observeConnecting()

    /**
     * Stores the location for the hop, saves the hops as the last connection and, while connected,
     * asks whether to reconnect with them.
     */
    fun selectLocation(location: SelectedLocation, hopMode: HopMode) {
        log("selectLocation($location, $hopMode)")
        locations[hopMode] = location
        // The tab follows the hop: IN_OUT selects 0, and IN or OUT selects 1. A change of value
        // fires hopCallback.
        currentHop.set(if (hopMode == HopMode.IN_OUT) 0 else 1)
        (routingModeState as MutableLiveData).value = hopMode.routingMode
        updateHopDisplays()
        // sources() reads the tab just set, so choosing IN saves [IN, OUT or Auto]. The save runs
        // in the background and is not awaited.
        launchTask { dataCentersRepository.saveLastConnectionParams(ConnectionParams(sources())) }
        // Only an established connection asks the question; while connecting or disconnected, the
        // new hops simply apply to the next connect.
        if (vpnController.getConnectionState() is ConnectionState.Connected) {
            setReconnectionPending(true)
        }
    }

    fun setReconnectionPending(pending: Boolean) {
        (reconnectConfirmPending as MutableLiveData).value = pending
    }

    /** The user agreed to reconnect with the new locations. */
    fun confirmReconnection() {
        // Cleared first, so the question closes even if fetching the key then fails.
        setReconnectionPending(false)
        launchTask { connect() }
    }

    /** Disconnects while connected or connecting; otherwise connects a paying user. */
    fun onStatusClick() {
        val current = vpnController.getConnectionState()
        // Connected is matched by type because it carries a route; Connecting and Reconnecting are
        // matched by equality.
        if (current is ConnectionState.Connected || current == ConnectionState.Connecting ||
            current == ConnectionState.Reconnecting) {
            vpnController.disconnect()
            return
        }
        launchTask {
            // A missing user and a user who is not premium both get the purchase screen.
            if (userSessionStore.loadUser()?.premium != true) {
                post(UiEvent.OpenPurchase)
            } else {
                connect()
            }
        }
    }

    private suspend fun connect() {
        // The key is fetched before every connect. A Failure goes to handleError and nothing
        // connects; a Success with null data also does nothing.
        when (val key = keyRepository.getKey()) {
            is KeyResult.Success -> key.data?.let {
                val sources = sources()
                // A single hop gives one source and a null second argument. Multi hop passes entry
                // then exit, so [A, B] passes A and then B.
                vpnController.connect(sources[0], sources.getOrNull(1), it)
            }
            is KeyResult.Failure -> handleError(key.error)
        }
    }

    /** The single hop, or the entry and exit hops; a hop with no choice is Auto. */
    private fun sources(): List<SelectedLocation> =
        if (currentHop.get() == 0) listOf(location(HopMode.IN_OUT))
        else listOf(location(HopMode.IN), location(HopMode.OUT))

    /**
     * A hop that the user never set falls back to Auto, both for connecting and for display.
     */
    private fun location(hopMode: HopMode) = locations[hopMode] ?: SelectedLocation.Auto

    private fun onStateChanged(newState: ConnectionState) {
        // Read before state is replaced; reversing the two lines would lose the previous state.
        val wasConnected = state is ConnectionState.Connected
        state = newState
        isConnected.set(newState is ConnectionState.Connected)
        // Reaching Connected hides any message; every other state clears both timer fields.
        if (newState is ConnectionState.Connected) {
            showInfo(InfoMessageState.NONE)
        } else {
            timerStartTime.set(null)
            timerText.set(null)
        }
        // Only a Failed that follows Connected shows the drop message, chosen by the current tab;
        // a failed first attempt shows nothing here.
        if (newState == ConnectionState.Failed && wasConnected) {
            showInfo(if (currentHop.get() == 0) InfoMessageState.DISCONNECT_SINGLE_HOP else InfoMessageState.DISCONNECT_MULTI_HOPE)
        }
        updateHopDisplays()
    }

    private fun showInfo(info: InfoMessageState) {
        (infoMessageState as MutableLiveData).value = info
        // Visibility is derived here, so NONE hides the message view.
        infoMessageVisible.set(info != InfoMessageState.NONE)
    }

    private fun updateHopDisplays() {
        // Null unless connected, so the rows carry no server name while disconnected.
        val route = (state as? ConnectionState.Connected)?.route
        // While connected, each row shows the server that carries its hop.
        singleHopDisplay.set(hopItem(0, HopMode.IN_OUT, route?.firstOrNull()?.server?.name))
        // Entry and exit names appear only for a two-server route. The single row takes the first
        // server of any route, so with route [S1, S2] it shows S1 as well.
        entryHopDisplay.set(hopItem(1, HopMode.IN, route?.takeIf { it.size == 2 }?.get(0)?.server?.name))
        exitHopDisplay.set(hopItem(1, HopMode.OUT, route?.takeIf { it.size == 2 }?.get(1)?.server?.name))
        // Formats the active tab's hops: two hops read as A → B, and a single hop as its own name.
        connectionTitle.set(sources().joinToString(" → ") { locationFormatter.format(it) })
    }

    private fun hopItem(id: Int, hopMode: HopMode, address: String?): HopItemUiModel {
        val location = location(hopMode)
        return HopItemUiModel(id, locationFormatter.format(location), address, null, locationFormatter.flag(location))
    }

    override fun onCleared() {
        super.onCleared()
        // Removes what start added, using the same instances; the purchase flow collection stops
        // with viewModelScope.
        currentHop.removeOnPropertyChangedCallback(hopCallback)
        vpnController.observeConnectionState().removeObserver(stateObserver)
        vpnController.connectionTime.removeObserver(timeObserver)
        ipRepository.observeIp().removeObserver(ipObserver)
        connectivityMonitor.observeNetworkAvailable().removeObserver(networkObserver)
    }
}
