/*
 * Groups a list of data centers under a city name.
 */
package app.navargs

import com.brivara.android.domain.model.DataCenter

data class CityInfo(val cityName: String, val dataCenters: List<DataCenter>)
