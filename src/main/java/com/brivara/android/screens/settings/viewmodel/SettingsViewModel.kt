/*
 * Backs a settings screen by exposing the account state and four toggle values as LiveData. Each
 * toggle handler persists its value to the local settings store and updates its LiveData. The LAN,
 * adblock and IPv6 handlers then reapply the stored settings to the tunnel if it is not
 * disconnected. refreshData loads all toggles from the store. logOut disconnects the tunnel and
 * deletes keys on the IO dispatcher, then signs out and posts a login-request event only if key
 * deletion returns true.
 */
package com.brivara.android.screens.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import auth.SubscriptionState
import com.brivara.android.screens.common.BaseViewModel
import device.DeviceSpecificFeaturesUtil
import app.event.UiEvent
import app.repository.KeyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.FileLogger
import app.logging.LogHost
import factory.LocalSettingsRepository
import wireguard.connection.WireGuardManager

/**
 * deviceSpecificFeaturesUtil is used only during construction and is not kept as a property.
 */
class SettingsViewModel(
    private val authRepository: AuthRepository,
    private val localSettingsRepository: LocalSettingsRepository,
    private val wireGuardManager: WireGuardManager,
    private val keysRepository: KeyRepository,
    loggingUtil: FileLogger,
    deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil
) : BaseViewModel(loggingUtil) {

    /**
     * This is the repository's own LiveData reference, so it follows that object's updates.
     */
    @JvmField val accountState: LiveData<SubscriptionState?> = authRepository.userProfile

    @JvmField val lanDevicesEnabled = MutableLiveData<Boolean>()
    @JvmField val adblockEnabled = MutableLiveData<Boolean>()
    @JvmField val ipv6Enabled = MutableLiveData<Boolean>()
    @JvmField val autoConnectEnabled = MutableLiveData<Boolean>()
    /**
     * Read once, before init runs checkSupport(), because property initializers and init blocks
     * run in declaration order.
     */
    @JvmField val supportsDeviceFeatures = deviceSpecificFeaturesUtil.isFeatureSupported()

    init {
        deviceSpecificFeaturesUtil.checkSupport()
    }

    fun onLANCommunicationChanged(isChecked: Boolean) {
        launchTask {
            changeLanDevices(isChecked)
        }
    }

    fun onIPv6Changed(isChecked: Boolean) {
        launchTask {
            changeIPv6(isChecked)
        }
    }

    /**
     * Unlike the other toggles, this one never reapplies settings to the tunnel.
     */
    fun onAutoConnectChanged(isChecked: Boolean) {
        launchTask {
            LogHost.LogWriter.log(this@SettingsViewModel, "changeAutoConnect: $isChecked")
            autoConnectEnabled.value = isChecked
            localSettingsRepository.setAutoConnectEnabled(isChecked)
        }
    }

    fun onAdblockChanged(isChecked: Boolean) {
        launchTask {
            changeAdblock(isChecked)
        }
    }

    /**
     * A single getSettings() read supplies all four toggles.
     */
    fun refreshData() {
        LogHost.LogWriter.log(this, "refreshData()")
        launchTask {
            val localSettings = localSettingsRepository.getSettings()
            lanDevicesEnabled.value = localSettings.lanDevicesEnabled
            adblockEnabled.value = localSettings.adblockEnabled
            ipv6Enabled.value = localSettings.ipv6Enabled
            autoConnectEnabled.value = localSettings.autoConnectEnabled
        }
    }

    fun logOut() {
        LogHost.LogWriter.log(this, "logOut()")
        // flowOn applies to everything upstream of it, so the flow body, onStart and onEach all
        // run on Dispatchers.IO.
        flow {
            val isUserLoggedOut = keysRepository.deleteKeys()
            emit(isUserLoggedOut)
        }.onStart {
            // This runs before deleteKeys(); performLogout disconnects again.
            wireGuardManager.disconnect()
        }.onEach {
            // If deleteKeys() returns false, nothing further happens, even though onStart has
            // already disconnected the tunnel.
            if (it) {
                performLogout()
            }
        }.flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    suspend fun performLogout() {
        LogHost.LogWriter.log(this@SettingsViewModel, "perform manual logout")
        wireGuardManager.disconnect()
        authRepository.logout()
        // postValue is used because, when called from logOut, this runs on an IO thread.
        loadState.postValue(UiEvent.LoginRequestedEvent)
    }

    /**
     * The store is written first because reconnectWithNewSettingsIfNeeded rereads it.
     */
    private suspend fun changeLanDevices(enabled: Boolean) {
        localSettingsRepository.setLanDevicesEnabled(enabled)
        lanDevicesEnabled.value = enabled
        reconnectWithNewSettingsIfNeeded()
    }

    private suspend fun changeAdblock(enabled: Boolean) {
        LogHost.LogWriter.log(this@SettingsViewModel, "changeAdblock: $enabled")
        localSettingsRepository.setAdblockEnabled(enabled)
        adblockEnabled.value = enabled
        reconnectWithNewSettingsIfNeeded()
    }

    private suspend fun changeIPv6(enabled: Boolean) {
        LogHost.LogWriter.log(this@SettingsViewModel, "changeIPv6: $enabled")
        localSettingsRepository.setIpv6Enabled(enabled)
        ipv6Enabled.value = enabled
        reconnectWithNewSettingsIfNeeded()
    }

    // Applies the stored settings to the tunnel unless it is disconnected
    private suspend fun reconnectWithNewSettingsIfNeeded() {
        // Every state other than Disconnected goes on to reconnect.
        if (wireGuardManager.state is WireGuardManager.ConnectionState.Disconnected) return
        // The whole stored settings object is reread, so the tunnel receives all current values,
        // not just the one that changed.
        val settings = localSettingsRepository.getSettings()
        wireGuardManager.reconnectWithSettings(settings)
    }
}
