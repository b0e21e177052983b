/*
 * Keeps the favourite locations in observable LiveData, rebuilds them from a country list, toggles
 * one, and answers whether a location or a server is a favourite; isFavourite also accepts null.
 */
package injection

import androidx.lifecycle.MutableLiveData
import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.SelectedLocation

interface FavouriteLocationsManager {
    val favourites: MutableLiveData<List<SelectedLocation>>
    fun isServerFavourite(server: DataCenterServer): Boolean
    suspend fun reloadFavourites(countries: List<SelectedLocation.Country>)
    suspend fun toggleFavourite(location: SelectedLocation)
    fun isFavourite(location: SelectedLocation?): Boolean
}
