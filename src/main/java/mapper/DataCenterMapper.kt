/*
 * Turns the data-centres response into the country list, with one Country for each distinct
 * country code.
 */
package mapper

import api.DataCentersResponse
import com.brivara.android.domain.model.DataCenter
import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.SelectedLocation

class DataCenterMapper {
    /**
     * Groups the data centres by country, keeping the order of the response.
     */
    fun map(response: DataCentersResponse): List<SelectedLocation.Country> =
        response.dataCenters.orEmpty().groupBy { it.countryCode }.map { (iso2, dataCenters) ->
            SelectedLocation.Country(iso2, dataCenters.map { dc ->
                DataCenter(dc.city, dc.pingAddr, dc.servers.map {
                    // Each server gets its group's country code and its data centre's city. A null
                    // dataCenters list gives an empty result.
                    DataCenterServer(it.publicKey, it.load, it.endpoint, it.name, iso2, dc.city, it.multihopPort)
                })
            })
        }
}
