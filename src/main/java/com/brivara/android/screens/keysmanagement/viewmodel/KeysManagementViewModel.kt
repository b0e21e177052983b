/*
 * Holds the state for the key screen and keeps it in step with the key repository and saved
 * settings. start attaches a permanent observer to the repository's key, then loads the saved day
 * count and requests the current key. Each key delivered goes through onNewKey, which fills the
 * date fields, and onCleared removes that observer. regenerateKey asks for a new key and applies
 * it to a connected tunnel, while setRate stores a new rotation period after a short pause.
 */
package com.brivara.android.screens.keysmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.clipboard.CopyUtil
import com.brivara.android.screens.common.BaseViewModel
import app.data.dao.WireGuardKey
import kotlinx.coroutines.delay
import app.logging.FileLogger
import app.logging.LogHost.LogWriter
import app.repository.KeyRepository
import factory.LocalSettingsRepository
import util.Require
import util.Require.formatTime as formatDate
import util.Require.toMillis as daysToMillis
import wireguard.connection.WireGuardManager

class KeysManagementViewModel(
    private val keysRepository: KeyRepository,
    private val localSettingsRepository: LocalSettingsRepository,
    @JvmField val clipboard: CopyUtil,
    private val wireGuardManager: WireGuardManager,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {
    @JvmField val keyLiveData = MutableLiveData<WireGuardKey>()
    val rateLiveData = MutableLiveData<Int>()
    val keyAgeLiveData = MutableLiveData<Int>()
    @JvmField val errorLiveData = MutableLiveData<String>()
    @JvmField val lastUpdatedLiveData = MutableLiveData<String>()

    /**
     * Kept as one field so onCleared can remove the same instance that start added.
     */
    private val keyObserver: Observer<WireGuardKey> = Observer(this::onNewKey)

    override fun start() {
        pending = true
        keysRepository.observeKey().observeForever(keyObserver)
        launchTask { initialState() }
    }

    override fun onCleared() {
        keysRepository.observeKey().removeObserver(keyObserver)
    }

    /** Shows the key, when it was made and when it is rotated next. */
    private fun onNewKey(key: WireGuardKey?) {
        LogWriter.log(this, "onNewKey")
        keyLiveData.value = key
        if (key == null) return
        errorLiveData.value = Require.formatTime(key.timestamp)
        // Until the saved rate is loaded, the rotation date is left as it was. With rate 7 it is
        // the key time plus seven days in milliseconds.
        val rate = rateLiveData.value ?: return
        lastUpdatedLiveData.value = Require.formatTime(key.timestamp + Require.toMillis(rate))
    }

    private suspend fun initialState() {
        localSettingsRepository.getSettings().let { settings ->
            keyAgeLiveData.value = settings.days
            // Set before the key request, so keys returned by it can already get a rotation date.
            rateLiveData.value = settings.days
        }
        makeRequest(request = { keysRepository.getKey() })
    }

    fun regenerateKey() {
        LogWriter.log(this, "regenerateKey()")
        launchTask {
            makeRequest(
                request = {
                    keysRepository.regenerate()
                },
                onSuccess = { key ->
                    val state = wireGuardManager.state
                    if (state is WireGuardManager.ConnectionState.Connected && key != null) {
                        wireGuardManager.setKey(key)
                    }
                }
            )
        }
    }

    fun setRate(rate: Int) {
        if (rateLiveData.value != rate) {
            rateLiveData.value = rate
            launchTask {
                // Quick changes each start a task, but after 200 ms only the one whose rate is
                // still current saves.
                delay(200)
                // Save only if the rate was not changed again while waiting
                if (rateLiveData.value == rate) {
                    localSettingsRepository.saveRate(rate)
                }
                lastUpdatedLiveData.value =
                    formatDate(System.currentTimeMillis() + daysToMillis(rate))
            }
        }

    }
}
