/*
 * Drives the sign-up and sign-in view models with RecordingAuth, which answers each call with a
 * fixed result and records every request with its useDb flag. ShadowVpnService decides whether VPN
 * consent counts as granted. Each action is followed by idle, because the view models' results are
 * delivered through the main looper. The tests then read the next screen from loadState and the
 * requests from calls.
 */
package com.brivara.android.screens

import android.content.Intent
import android.net.VpnService
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.UiEvent
import app.logging.OvpnFileLogger
import app.permissions.DefaultPermissionChecker
import auth.AuthRepository
import auth.AuthRequest
import auth.LoginRequest
import auth.SubscriptionState
import com.brivara.android.domain.model.AppError
import com.brivara.android.screens.signin.viewmodel.SignInViewModel
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import state.LoadState

/** The sign-up and sign-in view models' rules: input checks, the account calls, the next screen. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = OvpnFileLogger(context)
    private val auth = RecordingAuth()
    private val permissions = DefaultPermissionChecker(context)

    /** Answers as the account server would; records what the screens send. */
    class RecordingAuth : AuthRepository {
        // Returned by isDeviceRooted; setting it sends the view models down the rooted-device
        // branch.
        var rooted = false
        // One result serves register, auth and tryLoginWithCachedUser, so a test sets the outcome
        // for all of them at once.
        var result: KeyResult<Unit, AppError> = KeyResult.Success(Unit)
        // Each register or auth call adds a pair of the request and its useDb flag.
        val calls = mutableListOf<Any>()
        override val userProfile: LiveData<SubscriptionState?> = MutableLiveData()
        override suspend fun register(request: AuthRequest, useDb: Boolean) = result.also { calls += request to useDb }
        override suspend fun auth(request: LoginRequest, useDb: Boolean) = result.also { calls += request to useDb }
        override suspend fun logout() {}
        override suspend fun isUserPresent() = false
        override suspend fun tryLoginWithCachedUser() = result
        override suspend fun isDeviceRooted() = rooted
        override suspend fun userCredentials(): Pair<String, String>? = "alice" to "saved-secret"
    }

    @After
    fun drainLog() {
        // Waits for an empty task on the logger's executor before the next test starts.
        logger.executor.submit {}.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * VpnService.prepare returns null once consent is granted and an Intent while it is still
     * needed, so this sets which case the view models see.
     */
    private fun vpnConsent(granted: Boolean) =
        ShadowVpnService.setPrepareResult(if (granted) null else Intent(context, VpnService::class.java))

    @Test
    fun signUpAcceptsOnlyAnEmailAndAPassword() {
        val vm = SignUpViewModel(auth, permissions, logger)
        // Validity only follows the fields between startObserving and stopObserving.
        vm.startObserving()
        vm.email.set("not an email")
        vm.password.set("")
        assertFalse(vm.emailValid.get() || vm.passwordValid.get())
        vm.onPasswordEnteredClick()
        idle()
        // Invalid input sends no register request.
        assertTrue(auth.calls.isEmpty())

        vm.email.set("new@example.com")
        vm.password.set("secret")
        assertTrue(vm.emailValid.get() && vm.passwordValid.get())
        vm.stopObserving()
        vm.email.set("again not an email")
        // After stopObserving the flag keeps its last value, true, though the email is now
        // invalid.
        assertTrue("no longer watched", vm.emailValid.get())
    }

    @Test
    fun signUpRegistersThenGoesToMainOrToConsent() {
        vpnConsent(true)
        val vm = SignUpViewModel(auth, permissions, logger)
        vm.email.set("new@example.com")
        vm.password.set("secret")
        vm.onPasswordEnteredClick()
        idle()
        // Sign-up sends the email in the second slot of AuthRequest and stores the account, since
        // the device is not rooted.
        assertEquals(listOf(AuthRequest(null, "new@example.com", "secret") to true), auth.calls)
        assertEquals(UiEvent.NavigateToMain, vm.loadState.value)

        vpnConsent(false)
        // The second click registers again with the same input; only the consent answer differs.
        vm.onPasswordEnteredClick()
        idle()
        assertEquals(UiEvent.NavigateToPermissions, vm.loadState.value)
    }

    @Test
    fun signUpOnARootedDeviceAsksFirstWhetherToStoreTheAccount() {
        auth.rooted = true
        val vm = SignUpViewModel(auth, permissions, logger)
        vm.email.set("new@example.com")
        vm.password.set("secret")
        vm.onPasswordEnteredClick()
        idle()
        // On a rooted device the view model asks first and sends nothing yet.
        assertEquals(UiEvent.RootedDevice, vm.loadState.value)
        assertTrue(auth.calls.isEmpty())
        vm.continueWithoutDB()
        idle()
        // continueWithoutDB sends the request with useDb false.
        assertEquals(false, (auth.calls.single() as Pair<*, *>).second)
    }

    @Test
    fun signInGoesToMainOrToConsentAndAsksOnARootedDevice() {
        vpnConsent(true)
        val vm = SignInViewModel(auth, permissions, logger)
        idle()
        vm.usernameField.set("bob@example.com")
        vm.passwordField.set("pw")
        vm.onPasswordEnteredClick()
        idle()
        assertEquals(UiEvent.OpenHome, vm.loadState.value)
        // A successful sign-in also sets the status to Loaded.
        assertEquals(LoadState.Loaded, vm.statusLiveData.value)

        vpnConsent(false)
        auth.rooted = true
        vm.onPasswordEnteredClick()
        idle()
        // On a rooted device sign-in asks about storing the account before it sends anything.
        assertEquals(UiEvent.ShowDbChoice, vm.loadState.value)
        vm.continueWithDB()
        idle()
        // After continueWithDB, the missing consent leads to the permission request, and the login
        // is sent with useDb true.
        assertEquals(UiEvent.RequestPermission, vm.loadState.value)
        assertEquals(LoginRequest("bob@example.com", "pw") to true, auth.calls.last())
    }
}
