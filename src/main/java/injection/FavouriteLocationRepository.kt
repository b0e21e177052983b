/*
 * Stores, removes and lists favourite locations as FavouriteEntry records; all three are suspend
 * calls, so callers run them from coroutines.
 */
package injection

interface FavouriteLocationRepository {
    suspend fun removeFavourite(entry: FavouriteEntry)
    suspend fun saveFavourite(entry: FavouriteEntry)
    suspend fun favouriteConnectionParams(): List<FavouriteEntry>
}

/**
 * A country favourite has no city and no server short name.
 */
data class FavouriteEntry(
    val isoCountryName: String,
    val cityName: String? = null,
    val serverShortName: String? = null
)
