/*
 * Keeps an in-memory list of favourite countries and servers in sync with stored entries from a
 * FavouriteLocationRepository. reloadFavourites reads the stored entries, matches them against the
 * countries passed in, and publishes the matches through the favourites LiveData. isFavourite and
 * isServerFavourite answer only from that published list. toggleFavourite uses that same list to
 * decide whether to save or remove, and it changes only storage. Callers must therefore run
 * reloadFavourites again before the change shows in favourites.
 */
package com.brivara.android.data.repository.datacenters

import androidx.lifecycle.MutableLiveData
import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.SelectedLocation
import injection.FavouriteEntry
import injection.FavouriteLocationRepository
import injection.FavouriteLocationsManager

class DefaultFavouriteLocationsManager(private val repository: FavouriteLocationRepository) :
    FavouriteLocationsManager {
    override val favourites: MutableLiveData<List<SelectedLocation>> = MutableLiveData()

    // Key used to match stored server favourites against the known servers
    private fun serverKey(iso: String, city: String?, shortName: String?): String =
        "$iso-$city-$shortName"

    /**
     * Auto has no stored form, so it maps to null, and toggling Auto does nothing. A Country entry
     * leaves city and server null, which is how reloadFavourites later tells it apart from a
     * server entry.
     */
    private fun SelectedLocation.toFavouriteEntry(): FavouriteEntry? =
        when (this) {
            SelectedLocation.Auto -> null
            is SelectedLocation.Country -> FavouriteEntry(
                isoCountryName = this.iso2CountryName
            )

            is SelectedLocation.Manual -> FavouriteEntry(
                isoCountryName = this.iso2CountryName(),
                cityName = this.dataCenter.city,
                serverShortName = this.dataCenter.shortName()
            )
        }

    /**
     * Matches on the server short name alone, with no check of country or city. It returns false
     * until favourites has been loaded.
     */
    override fun isServerFavourite(server: DataCenterServer): Boolean =
        favourites.value?.any { it -> it is SelectedLocation.Manual && it.dataCenter.shortName() == server.shortName() } == true


    override suspend fun reloadFavourites(countries: List<SelectedLocation.Country>) {
        val savedFavourites = repository.favouriteConnectionParams()
        // A stored entry with no server short name counts as a country favourite.
        val countryNames = savedFavourites.filter { pref -> pref.serverShortName == null }
            .map { it.isoCountryName }.toHashSet()

        val favouriteCountries = countries.filter { it.iso2CountryName in countryNames }

        // Only entries with both a city and a server name count as servers. An entry with only one
        // of them is neither a country nor a server, so it is dropped.
        val serverNames = savedFavourites.filter { pref ->
            pref.cityName != null && pref.serverShortName != null
        }.map { serverKey(it.isoCountryName, it.cityName, it.serverShortName) }.toHashSet()

        val servers = countries.flatMap { it.dataCenters }.flatMap { it.servers }
        val favouriteServers = servers.filter {
            // For example, iso DE, city Berlin and short name de1 give the key DE-Berlin-de1,
            // which must equal the key built from the stored entry.
            serverKey(
                it.iso2CountryName,
                it.city,
                it.shortName()
            ) in serverNames
        }.map { it -> SelectedLocation.Manual(it) }

        // Countries come first in the list, then servers, each in the order of the countries
        // argument.
        val result = listOf(favouriteCountries, favouriteServers).flatten()
        // Assigning value directly requires the main thread under LiveData rules.
        favourites.value = result
    }

    override suspend fun toggleFavourite(location: SelectedLocation) {
        // This check reads the cached list, so a stale cache can send a save for an entry that is
        // already stored.
        if (isFavourite(location)) {
            location.toFavouriteEntry()?.let { repository.removeFavourite(it) }
        } else {
            location.toFavouriteEntry()?.let { repository.saveFavourite(it) }
        }
    }

    override fun isFavourite(location: SelectedLocation?): Boolean =
        when (location) {
            null, SelectedLocation.Auto -> false
            is SelectedLocation.Country -> favourites.value?.any { it is SelectedLocation.Country && it.iso2CountryName == location.iso2CountryName } == true
            is SelectedLocation.Manual -> isServerFavourite(location.dataCenter)
        }
}
