/*
 * One favourite connection; isoCountryName is the only required non-null text, and key, endpoint
 * and port default to null.
 */
package app.data.dao

data class FavouriteConnectionParams(
    @JvmField val id: Int = 0,
    @JvmField val isoCountryName: String,
    @JvmField val cityName: String?,
    @JvmField val serverPublicKey: String? = null,
    @JvmField val endpoint: String? = null,
    @JvmField val serverShortName: String?,
    @JvmField val multihopWireguardPort: Int? = null
)
