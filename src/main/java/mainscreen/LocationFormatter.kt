package mainscreen

import android.content.Context
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.util.countries.CountriesUtil

/**
 * Names a hop's location as the location list does: automatic selection, the country's name, or
 * "city, server".
 */
class LocationFormatter(private val context: Context, private val countriesUtil: CountriesUtil) {
    fun format(location: SelectedLocation): String = when (location) {
        is SelectedLocation.Auto -> context.getString(R.string.automatic_selection)
        is SelectedLocation.Country -> countriesUtil.countryName(location.iso2CountryName).orEmpty()
        is SelectedLocation.Manual -> listOf(location.dataCenter.city, location.dataCenter.shortName()).joinToString()
    }
}
