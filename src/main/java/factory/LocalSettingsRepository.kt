package factory

interface LocalSettingsRepository {
    suspend fun localSettings(): LocalSettings
    suspend fun getSettings(): LocalSettings = localSettings()
    suspend fun setLanDevices(lanDevices: Boolean)
    suspend fun setRegenerationRate(rate: Int)
    suspend fun setIPv6(ipv6: Boolean)
    suspend fun setAutoConnect(autoConnect: Boolean)
    suspend fun setAdblock(adblock: Boolean)
}
