/*
 * Turns a SelectedLocation into the text, flag and connection time shown for a hop, using app
 * string resources and the country-data library's flags.
 */
package mainscreen

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.blongho.country_data.World
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.util.countries.CountriesUtil

/**
 * Names a hop's location as the location list does: automatic selection, the country's name, or
 * "city, server".
 */
class LocationFormatter(private val context: Context, private val countriesUtil: CountriesUtil) {
    /**
     * A null country name from CountriesUtil becomes an empty string. For Manual, the city and the
     * server's short name are joined with the default ", " separator, so Berlin and de-1 give
     * "Berlin, de-1".
     */
    fun format(location: SelectedLocation): String = when (location) {
        is SelectedLocation.Auto -> context.getString(R.string.automatic_selection)
        is SelectedLocation.Country -> countriesUtil.countryName(location.iso2CountryName).orEmpty()
        is SelectedLocation.Manual -> listOf(location.dataCenter.city, location.dataCenter.shortName()).joinToString()
    }

    /** Null for Auto, which keeps the row's own icon. */
    fun flag(location: SelectedLocation): Drawable? = when (location) {
        // Country locations use their stored code for the flag, while Manual ones ask for it
        // through iso2CountryName(); getDrawable may still return null.
        SelectedLocation.Auto -> null
        is SelectedLocation.Country -> ContextCompat.getDrawable(context, World.getFlagOf(location.iso2CountryName))
        is SelectedLocation.Manual -> ContextCompat.getDrawable(context, World.getFlagOf(location.iso2CountryName()))
    }

    /** Minutes connected, as "12 min" or "2 h 5 min". */
    fun duration(minutes: Long): String = if (minutes < 60) context.getString(R.string.connection_time, minutes)
        else "${minutes / 60} ${context.getString(R.string.hours)} ${context.getString(R.string.connection_time, minutes % 60)}"
}
