package mainscreen

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.blongho.country_data.World
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.util.countries.CountriesUtil

/**
 * The texts and flags that the main screen shows for a location.
 */
class LocationFormatter(private val context: Context, private val countriesUtil: CountriesUtil) {

    fun title(location: SelectedLocation): String = when (location) {
        SelectedLocation.Auto -> context.getString(R.string.automatic_selection)
        is SelectedLocation.Country -> countriesUtil.countryName(location.iso2CountryName) ?: location.iso2CountryName
        is SelectedLocation.Manual -> listOfNotNull(location.dataCenter.city, location.dataCenter.shortName()).joinToString()
    }

    /** Null for Auto, which keeps the row's own icon. */
    fun flag(location: SelectedLocation): Drawable? = when (location) {
        SelectedLocation.Auto -> null
        is SelectedLocation.Country -> ContextCompat.getDrawable(context, World.getFlagOf(location.iso2CountryName))
        is SelectedLocation.Manual -> ContextCompat.getDrawable(context, World.getFlagOf(location.iso2CountryName()))
    }

    fun duration(minutes: Long): String = if (minutes < 60) context.getString(R.string.connection_time, minutes)
        else "${minutes / 60} ${context.getString(R.string.hours)} ${context.getString(R.string.connection_time, minutes % 60)}"
}
