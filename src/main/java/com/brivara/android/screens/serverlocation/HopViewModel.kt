/*
 * Lists the locations the hop screens can offer. start subscribes once to the repository's data
 * centres, and every result, whether the first load or a refresh, goes through handleResult.
 * handleResult publishes Auto followed by the countries, reloads the favourites against them, then
 * clears loading. refreshInfo only sets loading and asks for new data, so the answer comes back
 * through that same observer.
 */
package com.brivara.android.screens.serverlocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.FileLogger
import app.vpn.VpnSessionController
import com.brivara.android.domain.model.AppError
import com.brivara.android.domain.model.HopMode
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.common.BaseViewModel
import injection.DataCentersRepository
import injection.FavouriteLocationsManager
import result.KeyResult
import wireguard.connection.WireGuardManager.ConnectionState

/**
 * The locations a hop can be set to: Automatic, the countries and their servers, and the
 * favourites. One instance serves the whole app.
 */
class HopViewModel(
    private val vpnController: VpnSessionController,
    private val dataCentersRepository: DataCentersRepository,
    val favouritesManager: FavouriteLocationsManager,
    logger: FileLogger,
) : BaseViewModel(logger) {

    @JvmField val loading = MutableLiveData(false)
    /** Automatic followed by the countries. */
    val selectedLocations = MutableLiveData<List<SelectedLocation>>()
    private var hopMode: HopMode? = null

    /**
     * Static form for Java callers; it forwards to the instance method.
     */
    companion object {
        @JvmStatic
        fun handleResult(viewModel: HopViewModel, result: KeyResult<List<SelectedLocation.Country>, AppError>) =
            viewModel.handleResult(result)
    }

    override fun start() {
        if (pending) return
        pending = true
        // The pending guard keeps a second start from adding another observer, which would handle
        // each result twice.
        dataCentersRepository.getDataCenters().observeForever { handleResult(it) }
    }

    fun handleResult(result: KeyResult<List<SelectedLocation.Country>, AppError>) {
        when (result) {
            is KeyResult.Success -> {
                // A Success without data still publishes a list that holds only Auto.
                val countries = result.data ?: emptyList()
                selectedLocations.value = listOf(SelectedLocation.Auto) + countries
                // loading clears only after the favourites reload, so the spinner covers both
                // steps; on Failure it clears at once.
                launchTask {
                    favouritesManager.reloadFavourites(countries)
                    loading.value = false
                }
            }
            is KeyResult.Failure -> {
                handleError(result.error)
                loading.value = false
            }
        }
    }

    /** Remembers the hop whose location is being chosen. */
    fun selectRegion(hopMode: HopMode) {
        log("selectRegion($hopMode)")
        this.hopMode = hopMode
    }

    fun currentLocations(): LiveData<List<SelectedLocation>> = selectedLocations

    fun activeFavourites(): LiveData<List<SelectedLocation>> = favouritesManager.favourites

    /**
     * hopMode, stored by selectRegion, is used here only in the log line and is null if no hop was
     * chosen.
     */
    fun selectItem(location: SelectedLocation) = log("selectItem($location) for $hopMode")

    fun switchFavoriteSource(location: SelectedLocation) {
        launchTask {
            favouritesManager.toggleFavourite(location)
            // filterIsInstance drops Auto, so favourites are matched against countries only;
            // before the first result the list is empty.
            favouritesManager.reloadFavourites(selectedLocations.value?.filterIsInstance<SelectedLocation.Country>() ?: emptyList())
        }
    }

    /** Pull to refresh: loads the data centres again, and pings them unless connected. */
    fun refreshInfo() {
        loading.value = true
        launchTask {
            // The connection state is read once, when the task runs. The new data arrives later
            // through the observer that start registered, which then clears loading.
            dataCentersRepository.refreshDataCenters(true, vpnController.getConnectionState() !is ConnectionState.Connected)
        }
    }
}
