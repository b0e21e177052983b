package app.vpn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData as s_2

import com.brivara.android.domain.model.SelectedLocation

import wireguard.connection.WireGuardManager.ConnectionState as CS

import app.data.dao.WireGuardKey as UserInfo

import com.brivara.android.domain.model.AppError

/**
 * s_2 is the type returned by every observeX method; connectionTime alone is exposed as LiveData.
 */
interface VpnSessionController {

    val connectionTime: LiveData<Long>

    fun observeConnecting(): s_2<Boolean>
    fun observeState(): s_2<AppError>

    fun observeSelectedServer(): s_2<CS>

    fun getSelectedServer(): CS

    /**
     * Suspends the caller. A null backupLocation means a single hop.
     */
    suspend fun connect(
        location: SelectedLocation,
        backupLocation: SelectedLocation?,
        user: UserInfo,
    )

    fun disconnect()

    fun setUserInfo(user: UserInfo)
}
