/*
 * Gson model of the user account inside a login reply. Gson fills its private fields by
 * reflection, and callers read them through getters. Nullable types mark values the reply may
 * leave out.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

class UserAccount {
    @SerializedName("email")
    private var email: String? = null

    @SerializedName("timestamp")
    private var timestamp: Long? = null

    @SerializedName("recurring")
    private var recurring: Boolean? = null

    /**
     * The plain flags stay false when the JSON has no matching key.
     */
    @SerializedName("is_email_real")
    private var emailReal = false

    @SerializedName("active")
    private var active = false

    @SerializedName("addons")
    private var addons: ServerSettings? = null

    @SerializedName("active_paying")
    private var activePaying = false

    /**
     * This starts as an empty list, so getPublicKeys returns an empty list when the reply has no
     * public_keys entry.
     */
    @SerializedName("public_keys")
    private val publicKeys: List<WireGuardKey> = emptyList()

    fun getEmail(): String? {
        return email
    }

    fun isActivePaying(): Boolean {
        return activePaying
    }

    fun getPublicKeys(): List<WireGuardKey> {
        return publicKeys
    }

    fun isEmailReal(): Boolean {
        return emailReal
    }

    fun getRecurring(): Boolean? {
        return recurring
    }

    fun getTimestamp(): Long? {
        return timestamp
    }
}
