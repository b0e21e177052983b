package app.vpn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brivara.android.domain.model.SelectedLocation

import wireguard.connection.WireGuardManager.ConnectionState

import app.data.dao.WireGuardKey

import com.brivara.android.domain.model.AppError

/**
 * MutableLiveData is the type returned by every observeX method; connectionTime alone is exposed as LiveData.
 */
interface VpnSessionController {

    val connectionTime: LiveData<Long>

    fun observeConnecting(): MutableLiveData<Boolean>
    fun observeState(): MutableLiveData<AppError>

    fun observeConnectionState(): MutableLiveData<ConnectionState>

    fun getConnectionState(): ConnectionState

    /**
     * Suspends the caller. A null exitLocation means a single hop.
     */
    suspend fun connect(
        location: SelectedLocation,
        exitLocation: SelectedLocation?,
        key: WireGuardKey,
    )

    fun disconnect()

    fun coldStartWithAutomaticSource(key: WireGuardKey)
}
