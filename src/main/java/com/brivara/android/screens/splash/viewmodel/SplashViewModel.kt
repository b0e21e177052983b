/*
 * Decides where the app goes on start or restart. It refreshes data centers, tries a login with
 * the cached user, and checks permissions if that login succeeds. It then posts exactly one
 * UiEvent to loadState, which the splash fragment turns into navigation.
 */
package com.brivara.android.screens.splash.viewmodel

import auth.AuthRepository
import com.brivara.android.screens.common.BaseViewModel
import app.logging.FileLogger
import app.permissions.PermissionChecker
import app.event.UiEvent
import wireguard.connection.WireGuardManager
import app.vpn.VpnSessionController
import injection.DataCentersRepository

class SplashViewModel(
    private val authRepository: AuthRepository,
    private val permissionChecker: PermissionChecker,
    private val dataCentersRepository: DataCentersRepository,
    private val connector: VpnSessionController,
    loggingUtil: FileLogger,
) : BaseViewModel(loggingUtil) {

    override fun start() {
        "start()".log()
        launchTask {
            checkCurrentStateAndNavigate()
        }
    }

    /**
     * Suspends through each step in order, so the login attempt waits for the data-center refresh
     * to return.
     */
    internal suspend fun checkCurrentStateAndNavigate() {
        "app (re)start: checkCurrentStateAndNavigate()".log()
        // The existing list is cleared each time, and ping is false only while the connection
        // state is Connected. For example, with the VPN disconnected the refresh pings.
        dataCentersRepository.refreshDataCenters(
            clearExisting = true, ping = (connector.getConnectionState() !is WireGuardManager.ConnectionState.Connected)
        )


        makeRequest(
            request = { authRepository.tryLoginWithCachedUser() },
            onSuccess = {
                "successfully finished auth".log()

                val granted = permissionChecker.arePermissionsGranted()

                "permission granted: $granted".log()
                loadState.setValue(
                    if (granted) {
                        // When permissions are granted the event is MainScreenReady; when they are
                        // not, it is PermissionsRequired.
                        UiEvent.MainScreenReady
                    } else if (!granted) {
                        UiEvent.PermissionsRequired
                    } else {
                        UiEvent.MainScreenReady
                    }
                )
            },
            onError = {
                "auth failed, launching auth screen".log()
                loadState.setValue(UiEvent.LoginRequestedEvent)
            })
    }
}
