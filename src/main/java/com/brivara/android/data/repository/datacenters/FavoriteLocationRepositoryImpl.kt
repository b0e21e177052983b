/*
 * Turns favourite entries into DAO calls and DAO rows back into favourite entries.
 */
package com.brivara.android.data.repository.datacenters

import app.data.dao.FavouriteConnectionDao
import app.data.dao.FavouriteConnectionParams
import injection.FavouriteEntry
import injection.FavouriteLocationRepository

class FavoriteLocationRepositoryImpl(private val paramsDao: FavouriteConnectionDao) :
    FavouriteLocationRepository {
    override suspend fun removeFavourite(entry: FavouriteEntry) {
        // The delete key is the country code plus the server short name, with no city. A country
        // favourite passes a null short name.
        paramsDao.deleteFavourite(entry.isoCountryName, entry.serverShortName)
    }

    override suspend fun saveFavourite(entry: FavouriteEntry) {
        paramsDao.insertFavouriteConnection(
            FavouriteConnectionParams(
                isoCountryName = entry.isoCountryName,
                cityName = entry.cityName,
                serverShortName = entry.serverShortName
            )
        )
    }

    /**
     * Converts rows to FavouriteEntry positionally as country, city, server, in the order the DAO
     * returns them.
     */
    override suspend fun favouriteConnectionParams(): List<FavouriteEntry> =
        paramsDao.getFavouriteConnections().map { it ->
            FavouriteEntry(it.isoCountryName, it.cityName, it.serverShortName)
        }
}
