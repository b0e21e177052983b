/*
 * Holds the sign-up form's email and password and runs the registration. Between startObserving
 * and stopObserving, property callbacks keep emailValid and passwordValid in step with the fields.
 * A sign-up either stops at a rooted-device event or calls makeAuthRequest, whose follow-up block
 * picks the next screen from the permission check.
 */
package com.brivara.android.screens.signup.viewmodel

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import auth.AuthRepository
import auth.AuthRequest
import com.brivara.android.screens.common.BaseViewModel
import app.event.UiEvent
import util.Require.isValidEmail
import util.Require.isValid as isValidPassword
import util.Require.isValidEmail as looksLikeEmail
import app.logging.FileLogger
import app.logging.LogHost.LogWriter as Logger
import app.permissions.PermissionChecker

class SignUpViewModel(
    private val authRepository: AuthRepository,
    private val permissionChecker: PermissionChecker,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {

    /**
     * Besides any layout binding, email is also set directly by the password fragment from its
     * arguments.
     */
    @JvmField val email: ObservableField<String> = ObservableField()
    @JvmField val password: ObservableField<String> = ObservableField()

    @JvmField val emailValid: ObservableBoolean = ObservableBoolean(false)
    @JvmField val passwordValid: ObservableBoolean = ObservableBoolean(false)

    private val emailWatcher: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            emailValid.set(isValidEmail(email.get()))
        }
    }

    private val passwordWatcher: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            passwordValid.set(isValidPassword(password.get()))
        }
    }

    fun onPasswordEnteredClick() {
        // Validates the raw fields again instead of reading the flags, which stay false while the
        // watchers are not registered; invalid input returns without any event.
        if (!isValidEmail(email.get()) || !isValidPassword(password.get())) return

        launchTask {
            startSignUp()
        }
    }

    fun startObserving() {
        pending = true
        email.addOnPropertyChangedCallback(emailWatcher)
        password.addOnPropertyChangedCallback(passwordWatcher)
    }

    suspend fun startSignUp() {

        Logger.log(this, "start auth")

        // On a rooted device the user first chooses whether the credentials are stored.
        if (authRepository.isDeviceRooted()) {
            // Returns before any request is made; continueWithDB or continueWithoutDB later makes
            // it with the chosen flag.
            loadState.setValue(UiEvent.RootedDevice)
            return
        }

        Logger.log(this, "auth with db")

        makeAuthRequest(withDb = true)
    }

    /**
     * Removes the same callback objects that startObserving added, so the flags stop updating.
     */
    override fun stopObserving() {
        email.removeOnPropertyChangedCallback(emailWatcher)
        password.removeOnPropertyChangedCallback(passwordWatcher)
    }

    fun continueWithDB() {
        launchTask {
            Logger.log(this, "auth with db")
            makeAuthRequest(true)
        }
    }

    fun continueWithoutDB() {
        launchTask {
            Logger.log(this, "auth without db")
            makeAuthRequest(false)
        }
    }

    suspend fun makeAuthRequest(withDb: Boolean) {
        makeRequest({
            // Text accepted by isValidEmail, imported here as looksLikeEmail, is sent in the email
            // slot and the first slot is null. Any other text goes in the first slot and the email
            // slot is null, and a null email leaves both null. After onPasswordEnteredClick the
            // email has already passed this check, so u is null on that path.
            val e = email.get()?.takeIf { looksLikeEmail(it) }
            val u = email.get().takeIf { e == null }
            // Throws IllegalArgumentException when password is null.
            requireNotNull(password.get()).let { p ->
                authRepository.register(AuthRequest(u, e, p), withDb)
            }
        }, {
            // Picks the navigation event from the permission check: main when granted, otherwise
            // the permissions screen.
            loadState.setValue(if (permissionChecker.arePermissionsGranted()) UiEvent.NavigateToMain else UiEvent.NavigateToPermissions)
        })
    }
}
