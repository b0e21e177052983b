package app.data.dao

/**
 * Same shape is used for insert and select; only id and isoCountryName are non-null.
 */
data class FavouriteConnectionParams(
    val id: Int,
    val isoCountryName: String,
    val cityName: String?,
    val serverPublicKey: String?,
    val endpoint: String?,
    val serverShortName: String?,
    val multihopWireguardPort: Int?
)
