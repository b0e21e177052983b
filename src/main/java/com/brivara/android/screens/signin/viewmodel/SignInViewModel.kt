/*
 * Backs the sign-in screen. It holds bindable username and password fields and prefills them from
 * stored credentials on creation. While listeners are attached, it recomputes the validity flags
 * on every edit. On submit with valid input, rooted devices get a database-choice event and other
 * devices authenticate with the database. Success emits OpenHome or RequestPermission depending on
 * granted permissions. Callbacks registered in attachListeners are removed in onCleared.
 */
package com.brivara.android.screens.signin.viewmodel

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import app.logging.FileLogger
import app.logging.LogHost.LogWriter as Logger

import auth.AuthRepository
import auth.LoginRequest

import com.brivara.android.screens.common.BaseViewModel

import app.permissions.PermissionChecker

import app.event.UiEvent

import validation.isEmail
import validation.isValidPassword
import validation.isValidUsername

class SignInViewModel(
    private val authRepository: AuthRepository,
    private val permissionChecker: PermissionChecker,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {
    /**
     * Two-way binding targets; the validity flags below start false and change only through the
     * callbacks.
     */
    @JvmField val usernameField = ObservableField("")
    @JvmField val passwordField = ObservableField("")
    @JvmField val usernameValid = ObservableBoolean(false)
    @JvmField val passwordValid = ObservableBoolean(false)

    /**
     * Runs only after attachListeners registers it, so credentials restored earlier leave the
     * flags false until the next change.
     */
    private val usernameListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            usernameValid.set(usernameField.get().isValidUsername())
        }
    }

    private val passwordListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            passwordValid.set(passwordField.get().isValidPassword())
        }
    }

    init {
        launchTask {
            restoreAuthCredentials()
        }
    }

    /**
     * The pair's first element fills the username and the second fills the password; a null result
     * leaves both fields empty.
     */
    private suspend fun restoreAuthCredentials() {
        val authCredentials = authRepository.userCredentials()
        if (authCredentials != null) {
            usernameField.set(authCredentials.first)
            passwordField.set(authCredentials.second)
        }
    }

    suspend fun makeAuthRequest(withDB: Boolean) {
        makeRequest(
            {
                // The entered login is sent as email when it looks like one, otherwise as username
                val username = usernameField.get()
                val parsedEmail = username?.takeIf { it.isEmail() }
                val user = usernameField.get()?.takeIf { parsedEmail == null }
                val password = passwordField.get() ?: throw IllegalArgumentException("Required value was null.")
                authRepository.auth(
                    LoginRequest(username = parsedEmail ?: user.orEmpty(), password = password),
                    withDB
                )
            },
            onSuccess = {
                loadState.setValue(if (permissionChecker.arePermissionsGranted()) UiEvent.OpenHome else UiEvent.RequestPermission)
            }
        )
    }

    fun onPasswordEnteredClick() {
        // Checks the field values directly rather than the flags, so it works even when the
        // callbacks were never attached.
        if (usernameField.get().isValidUsername() && passwordField.get().isValidPassword()) {
            launchTask {
                startAuth()
            }
        }
    }

    override fun attachListeners() {
        pending = true
        usernameField.addOnPropertyChangedCallback(usernameListener)
        passwordField.addOnPropertyChangedCallback(passwordListener)
    }

    suspend fun startAuth() {
        Logger.log(this, "start auth")
        // The UI answers ShowDbChoice by calling continueWithDB or continueWithoutDB.
        if (authRepository.isDeviceRooted()) {
            loadState.setValue(UiEvent.ShowDbChoice)
        } else {
            Logger.log(this, "auth with db")
            makeAuthRequest(true)
        }
    }

    public override fun onCleared() {
        // Removes exactly the two callbacks added in attachListeners.
        usernameField.removeOnPropertyChangedCallback(usernameListener)
        passwordField.removeOnPropertyChangedCallback(passwordListener)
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
}
