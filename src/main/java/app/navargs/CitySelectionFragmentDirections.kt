/*
 * Builds the navigation action to the server selection screen from a hop mode, a city name and a
 * server array. It passes null as the action's fourth argument.
 */
package app.navargs

import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.HopMode

/** The navigation actions that leave the city selection screen. */
object CitySelectionFragmentDirections {
    fun actionCitySelectionFragmentToServerSelectionFragment(hopMode: HopMode, cityName: String, servers: Array<DataCenterServer>) =
        ActionCitySelectionFragmentToServerSelectionFragment(hopMode, cityName, servers, null)
}
