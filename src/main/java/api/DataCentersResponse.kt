/*
 * Gson models for the data-centre list reply: each centre carries its location, a ping address and
 * its servers, and each server carries its public key, endpoint, load and multi-hop port.
 */
package api

import app.data.response.SubmitResponse
import com.google.gson.annotations.SerializedName

/**
 * Extends the shared reply envelope; dataCenters stays null when the reply has no datacenters key.
 */
class DataCentersResponse : SubmitResponse() {
    @SerializedName("datacenters")
    val dataCenters: List<DataCenterDto>? = null
}

class DataCenterDto {
    @SerializedName("country_code")
    val countryCode: String = ""

    @SerializedName("city")
    val city: String = ""

    /**
     * "host:port" that PingUtil measures the round trip to.
     */
    @SerializedName("ping_addr")
    val pingAddr: String = ""

    @SerializedName("servers")
    val servers: List<ServerDto> = emptyList()
}

class ServerDto {
    /**
     * The first word is the server's short name, e.g. "se1" of "se1 Stockholm".
     */
    @SerializedName("name")
    val name: String = ""

    @SerializedName("public_key")
    val publicKey: String = ""

    /**
     * WireGuard endpoint, "host:port".
     */
    @SerializedName("endpoint")
    val endpoint: String = ""

    /**
     * Nullable, so a missing load stays distinct from a load of 0.
     */
    @SerializedName("load")
    val load: Int? = null

    @SerializedName("multihop_port")
    val multihopPort: Int = 0
}
