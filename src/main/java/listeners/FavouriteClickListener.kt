/*
 * Routes a row tap to the view holder's listener along with the row's container; any type other
 * than 0 counts as a favourite toggle.
 */
package listeners

import android.view.View
import countries.CountryViewHolder
import countries.DataCentersContainer

/**
 * A tap on a location row: type 0 selects the row's location, type 1 toggles it as a favourite.
 */
class FavouriteClickListener(
    private val holder: CountryViewHolder,
    private val container: DataCentersContainer,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (type == 0) holder.listener.onCountrySelected(container) else holder.listener.onFavouriteToggled(container)
    }
}
