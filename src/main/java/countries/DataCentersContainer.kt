/*
 * Pairs one selectable location with whether it is marked as a favourite.
 */
package countries

import com.brivara.android.domain.model.SelectedLocation

data class DataCentersContainer(val source: SelectedLocation, val isFavourite: Boolean)
