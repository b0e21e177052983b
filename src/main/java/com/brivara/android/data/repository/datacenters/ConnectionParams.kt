/*
 * Holds the locations chosen for one connection, and works out the routing mode from how many
 * locations there are.
 */
package com.brivara.android.data.repository.datacenters

import com.brivara.android.domain.model.RoutingMode
import com.brivara.android.domain.model.SelectedLocation
import java.io.Serializable

data class ConnectionParams(val sources: List<SelectedLocation>) : Serializable {
    val routingMode: RoutingMode
        get() = when (sources.size) {
            1 -> RoutingMode.SINGLE_HOP
            2 -> RoutingMode.MULTI_HOP
            else -> throw IllegalStateException("Invalid sources size")
        }
}
