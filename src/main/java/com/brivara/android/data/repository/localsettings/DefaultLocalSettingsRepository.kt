/*
 * Reads and writes the user's local settings through a DAO, creating and saving a default record
 * the first time none is found. Every setter logs, then calls localSettings() so that a record
 * exists, then updates one field on the IO dispatcher. Only the regeneration-rate setter also
 * reschedules key rotation.
 */
package com.brivara.android.data.repository.localsettings

import app.data.dao.LocalSettingsDao
import app.data.dao.LocalSettings as Settings
import app.logging.FileLogger
import app.rotation.KeyRotationScheduler
import util.Require
import factory.LocalSettings
import factory.LocalSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.BaseRepository

class DefaultLocalSettingsRepository(
    loggingUtil: FileLogger,
    private val localSettingsDao: LocalSettingsDao,
    private val schedulerUtil: KeyRotationScheduler
) : BaseRepository(loggingUtil), LocalSettingsRepository {
    override suspend fun localSettings(): LocalSettings {
        var settings = localSettingsDao.getSettings()
        // A null result means nothing has been stored yet. The defaults are saved here, so later
        // reads get the stored record instead.
        if (settings == null) {
            log("no previous local settings, generating default config")

            settings = Settings(
                lanDevices = false,
                keyRegenerationRate = 14,
                adblock = false,
                autoConnect = false,
                ipv6 = true
            )

            withContext(Dispatchers.IO) { localSettingsDao.saveSettings(settings) }
        }

        // Copies the DAO entity field by field into the interface's LocalSettings type.
        return LocalSettings(
            lanDevices = settings.lanDevices,
            keyRegenerationRate = settings.keyRegenerationRate,
            adblock = settings.adblock,
            autoConnect = settings.autoConnect,
            ipv6 = settings.ipv6
        )
    }

    override suspend fun setLanDevices(lanDevices: Boolean) {
        log("set lan devices: $lanDevices")
        // Called only so that the default record is created if it is missing. The returned
        // settings are discarded.
        localSettings()
        withContext(Dispatchers.IO) { localSettingsDao.setLanDevices(lanDevices) }
    }

    override suspend fun setRegenerationRate(rate: Int) {
        log("set regeneration rate: $rate")
        localSettings()
        // Rates outside 1..28 are ignored
        if (rate < 1 || rate >= 29) {
            // A rate such as 0 or 29 leaves both the stored rate and the rotation schedule
            // unchanged. A rate of 28 passes.
            return
        }
        withContext(Dispatchers.IO) { localSettingsDao.setKeyRegenerationRate(rate) }
        // Runs only after the new rate has been saved.
        schedulerUtil.scheduleKeyRotation(Require.rotationInterval(rate))
    }

    override suspend fun setIPv6(ipv6: Boolean) {
        log("set ipv6: $ipv6")
        localSettings()
        withContext(Dispatchers.IO) { localSettingsDao.setIpv6(ipv6) }
    }

    override suspend fun setAutoConnect(autoConnect: Boolean) {
        log("set auto connect: $autoConnect")
        localSettings()
        withContext(Dispatchers.IO) { localSettingsDao.setAutoConnect(autoConnect) }
    }

    override suspend fun setAdblock(adblock: Boolean) {
        log("set adblock: $adblock")
        localSettings()
        withContext(Dispatchers.IO) { localSettingsDao.setAdblock(adblock) }
    }
}
