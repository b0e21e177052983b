/*
 * Holds one city's servers and a mutable ping result; two instances are equal when their ping
 * addresses match.
 */
package com.brivara.android.domain.model

import com.brivara.android.data.repository.datacenters.PingResult
import java.io.Serializable

class DataCenter(
    val city: String,
    val pingAddr: String,
    val servers: List<DataCenterServer>
): Serializable {
    var pingResult: PingResult = PingResult.Unknown
    /**
     * Chosen once at construction; a null load counts as 0, and an empty server list gives null.
     */
    var lowestLoadServer = servers.minByOrNull {
        it.load ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is DataCenter &&
                pingAddr == other.pingAddr
    }
    override fun hashCode(): Int {
        return pingAddr.hashCode()
    }

    override fun toString(): String {
        return "DataCenter(city=$city, pingAddr=$pingAddr, servers=$servers)"
    }

}
