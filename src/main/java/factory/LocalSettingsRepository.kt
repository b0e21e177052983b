/*
 * Suspend access to local settings. Implementers supply localSettings and the five setters;
 * getSettings and the screen-facing names are defaults that forward to them, so saveRate(7) calls
 * setRegenerationRate(7).
 */
package factory

interface LocalSettingsRepository {
    suspend fun localSettings(): LocalSettings
    suspend fun getSettings(): LocalSettings = localSettings()
    suspend fun setLanDevices(lanDevices: Boolean)
    suspend fun setRegenerationRate(rate: Int)
    suspend fun setIPv6(ipv6: Boolean)
    suspend fun setAutoConnect(autoConnect: Boolean)
    suspend fun setAdblock(adblock: Boolean)

    // The names the screens call.
    suspend fun saveRate(rate: Int) = setRegenerationRate(rate)
    suspend fun setLanDevicesEnabled(enabled: Boolean) = setLanDevices(enabled)
    suspend fun setIpv6Enabled(enabled: Boolean) = setIPv6(enabled)
    suspend fun setAutoConnectEnabled(enabled: Boolean) = setAutoConnect(enabled)
    suspend fun setAdblockEnabled(enabled: Boolean) = setAdblock(enabled)
}
