/*
 * Orders countries by iso2CountryName through compareValues, which uses natural ordering and puts
 * null before non-null.
 */
package app.navargs

import com.brivara.android.domain.model.SelectedLocation

import java.util.Comparator

internal class CountryComparator : Comparator<SelectedLocation.Country> {
    override fun compare(first: SelectedLocation.Country, second: SelectedLocation.Country): Int {
        return compareValues(first.iso2CountryName, second.iso2CountryName)
    }
}
