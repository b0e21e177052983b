package com.brivara.android.screens.signup.viewmodel

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import auth.AuthRepository
import auth.AuthRequest
import com.brivara.android.screens.common.BaseViewModel
import events.UiEvent
import extensions.isValidEmail
import extensions.isValidPassword
import extensions.looksLikeEmail
import app.logging.FileLogger
import logging.Logger
import permissions.PermissionChecker

class SignUpViewModel(
    private val authRepository: AuthRepository,
    private val permissionChecker: PermissionChecker,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {

    val email: ObservableField<String> = ObservableField()
    val password: ObservableField<String> = ObservableField()

    val emailValid: ObservableBoolean = ObservableBoolean(false)
    val passwordValid: ObservableBoolean = ObservableBoolean(false)

    /**
     * Recomputes emailValid on every change to email, so the flag stays false until the first edit
     * after startObserving.
     */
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
        // Validity is checked again at click time, independent of the watched flags; an invalid
        // field makes the click do nothing.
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

        // An already authenticated session reports Success without another request.
        if (authRepository.isAuthenticated()) {
            loadState.k(UiEvent.Success)
            return
        }

        Logger.log(this, "auth with db")

        makeAuthRequest(withDb = true)
    }

    override fun stopObserving() {
        email.removeOnPropertyChangedCallback(emailWatcher)
        password.removeOnPropertyChangedCallback(passwordWatcher)
    }

    /**
     * No validity check here; makeAuthRequest still requires a non-null password.
     */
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
            // At most one of e and u is set: text that looksLikeEmail accepts goes in as e with u
            // null, any other text goes in as u with e null, and a null email leaves both null.
            val e = email.get()?.takeIf { looksLikeEmail(it) }
            val u = email.get().takeIf { e == null }
            // Throws IllegalArgumentException when password is null.
            requireNotNull(password.get()).let { p ->
                authRepository.authenticate(AuthRequest(u, e, p), withDb)
            }
        }, {
            loadState.k(if (permissionChecker.isGranted()) UiEvent.PermissionGranted else UiEvent.PermissionDenied)
        })
    }
}
