/*
 * Gson model of one registered WireGuard key, holding its id, key text and IPv4 address; only the
 * id and key have getters.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

class WireGuardKey {
    @SerializedName("id")
    private var id: Int? = null

    @SerializedName("key")
    private var key: String? = null

    @SerializedName("ipv4")
    private var ipv4: String? = null

    fun getId(): Int? {
        return id
    }

    fun getKey(): String? {
        return key
    }
}
