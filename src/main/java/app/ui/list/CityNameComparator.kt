/*
 * Orders cities by cityName through compareValues, which puts nulls first.
 */
package app.ui.list

import app.navargs.CityInfo

class CityNameComparator : Comparator<CityInfo> {
    override fun compare(city1: CityInfo, city2: CityInfo) = compareValues(city1.cityName, city2.cityName)
}
