/*
 * Models a location choice as automatic, a whole country, or one specific server. Country equality
 * uses only the ISO code, and Manual equality uses the server's connect parameters. A stored
 * choice therefore still matches a fresh one after its data centers, pings or loads change.
 */
package com.brivara.android.domain.model

import com.brivara.android.data.repository.datacenters.PingResult
import java.io.Serializable

sealed class SelectedLocation: Serializable {

    object Auto: SelectedLocation() {
        override fun toString(): String {
            return "Auto"
        }

        // Java deserialization (saved ConnectionParams) keeps the one instance that `when` matches.
        private fun readResolve(): Any = Auto
    }

    class Country(
        val iso2CountryName: String,
        val dataCenters: List<DataCenter>
    ): SelectedLocation() {

        /**
         * Orders by PingResult, which must be Comparable for minByOrNull; an empty list gives
         * null.
         */
        fun lowestPingDataCenter(): DataCenter? {
            return dataCenters.minByOrNull {
                it.pingResult
            }
        }

        /**
         * Null only when the country has no data centers.
         */
        fun lowestPingResult(): PingResult? = lowestPingDataCenter()?.pingResult

        override fun equals(other: Any?): Boolean {
            return other != null && other is Country &&
                    this.iso2CountryName == other.iso2CountryName
        }

        override fun hashCode(): Int {
            return iso2CountryName.hashCode()
        }

        override fun toString(): String {
            return "Country(iso2CountryName=$iso2CountryName)"
        }
    }

    class Manual(
        val dataCenter: DataCenterServer
    ): SelectedLocation() {

        fun iso2CountryName() = dataCenter.iso2CountryName

        override fun equals(other: Any?): Boolean {
            return other is Manual &&
                    dataCenter.isEqualByConnectParams(other.dataCenter)
        }

        override fun toString(): String {
            return "Manual(dataCenter=${dataCenter.name})"
        }

        /**
         * Built from the same two fields that equals compares, so Manuals that are equal also hash
         * alike.
         */
        override fun hashCode(): Int {
            return 31 * dataCenter.endpoint.hashCode() + dataCenter.multihopWireguardPort
        }
    }
}
