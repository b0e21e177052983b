/*
 * Holds the views of one location row, looked up once when the holder is made, and binds the flag
 * and favourite state the adapter asks for. The favourite checkbox shows only when favourites are
 * enabled or the row already is one, and its taps arrive through a separate interceptor view.
 */
package countries

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blongho.country_data.World
import com.brivara.android.R
import com.brivara.android.util.countries.CountriesUtil
import extensions.loadImage
import listeners.FavouriteClickListener

class CountryViewHolder(
    itemView: View,
    val listener: CountriesAdapter.CountryClickListener,
    val countriesUtil: CountriesUtil,
    val favouritesEnabled: Boolean
) : RecyclerView.ViewHolder(itemView) {

    val countryName: TextView = itemView.findViewById(R.id.countryNameTextView)
    val pingText: TextView = itemView.findViewById(R.id.countryPingTextView)
    val flagImage: ImageView = itemView.findViewById(R.id.countryFlagImageView)

    val favouriteButton: CheckBox = itemView.findViewById(R.id.buttonFavourite)
    val favouriteClickInterceptor: View = itemView.findViewById(R.id.buttonFavouriteClickInterceptor)

    companion object {

        private const val DEFAULT_VALUE = 0
    }

    /**
     * An existing favourite stays visible and clickable even when the feature is disabled.
     */
    internal fun bindFavourite(container: DataCentersContainer) {
        if (container.isFavourite || favouritesEnabled) {
            // Writes the checked state only when it differs from the container's flag.
            if (favouriteButton.isChecked != container.isFavourite) {
                favouriteButton.isChecked = container.isFavourite
            }
            favouriteButton.visibility = View.VISIBLE
            favouriteClickInterceptor.setOnClickListener(FavouriteClickListener(this, container, 1))
        } else {
            favouriteButton.visibility = View.GONE
            // Clearing the listener stops a recycled row from acting on the container it showed
            // before.
            favouriteClickInterceptor.setOnClickListener(null)
        }
    }

    /**
     * Country code in ISO_3166-1 format
     */
    internal fun bindFlag(iso2CountryName: String) {
        // Crop scaling is restored here because an automatic row leaves this view on inside
        // scaling.
        flagImage.scaleType = ImageView.ScaleType.CENTER_CROP
        // The country_data library maps the two-letter code to a flag drawable id.
        val drawableId = World.getFlagOf(iso2CountryName)
        flagImage.loadImage(drawableId)
    }
}
