/*
 * Holds the settings as one immutable value; as a data class, a change means a new copy. The extra
 * getters are aliases, so keyLifetime and days both return keyRegenerationRate.
 */
package factory

/**
 * The user's local settings; keyRegenerationRate is the key lifetime in days.
 */
data class LocalSettings(
    val lanDevices: Boolean,
    val keyRegenerationRate: Int,
    val adblock: Boolean,
    val autoConnect: Boolean,
    val ipv6: Boolean
) {
    val keyLifetime: Int get() = keyRegenerationRate
    val days: Int get() = keyRegenerationRate
    val lanDevicesEnabled: Boolean get() = lanDevices
    val adblockEnabled: Boolean get() = adblock
    val ipv6Enabled: Boolean get() = ipv6
    val autoConnectEnabled: Boolean get() = autoConnect
}
