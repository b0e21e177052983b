/*
 * Gson model of a key record from the server, in which the JSON key field fills publicKey and any
 * omitted field stays null.
 */
package app.data.service

import com.google.gson.annotations.SerializedName

/**
 * A WireGuard key registered on the server: its id, the public key and the addresses handed out.
 */
class ApiKey {
    @SerializedName("id")
    val id: Int? = null

    @SerializedName("key")
    val publicKey: String? = null

    @SerializedName("ipv4")
    val ipv4: String? = null

    @SerializedName("ipv6")
    val ipv6: String? = null
}
