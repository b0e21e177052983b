/*
 * Each test drives DefaultUserProfileRepository from AccountBed against the in-process ApiServer.
 * Repository calls run through io, and awaitMain waits for userProfile. The test then checks the
 * server's account, the local databases and WorkManager. JUnit makes a new instance per test, so
 * each test gets its own bed, server and databases, closed in tearDown.
 */
package com.brivara.android.account

import auth.AuthRequest
import auth.LoginRequest
import com.brivara.android.domain.model.AppError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.KeyResult

/** Sign-up, sign-in, cached sign-in and sign-out through DefaultUserProfileRepository. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val bed = AccountBed()
    private val server get() = bed.api.server

    @After
    fun tearDown() = bed.stop()

    /**
     * Throws ClassCastException, failing the test, unless the result is a Failure holding an
     * HttpError.
     */
    private fun errorText(result: KeyResult<Unit, AppError>) =
        ((result as KeyResult.Failure).error as AppError.HttpError).message

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        val profile = bed.profile()
        // The true flag saves the user locally, as the users-database check below and the cached
        // sign-in test show.
        assertEquals(KeyResult.Success(null), io { profile.register(AuthRequest("alice", null, "secret"), true) })
        assertEquals("secret", server.account("alice").password)
        // userProfile is set from a background thread, so the main looper must run before it can
        // be read.
        awaitMain { profile.userProfile.value != null }
        val state = profile.userProfile.value!!
        assertEquals("alice", state.login)
        assertFalse(state.activePaying)
        assertEquals(0, state.daysLeft)
        assertEquals("alice" to "secret", io { profile.userCredentials() })
        assertEquals("alice", io { bed.api.users.ovpnUserDao().getUser() }!!.login)

        // A second sign-up with the same name is refused and leaves the first password on the
        // server.
        val again = io { bed.profile().register(AuthRequest("alice", null, "other"), true) }
        assertEquals("Username is already taken", errorText(again))
        assertEquals("secret", server.account("alice").password)
        assertEquals("Username and password are required", errorText(io { bed.profile().register(AuthRequest("", null, "x"), true) }))
    }

    @Test
    fun signInChecksThePassword() {
        io { bed.profile().register(AuthRequest("bob", null, "right"), false) }
        val profile = bed.profile()
        // A refused sign-in saves no user even with the flag set.
        assertEquals("Invalid username or password", errorText(io { profile.auth(LoginRequest("bob", "wrong"), true) }))
        assertFalse(io { profile.isUserPresent() })
        assertEquals(KeyResult.Success(null), io { profile.auth(LoginRequest("bob", "right"), true) })
        assertTrue(io { profile.isUserPresent() })
    }

    @Test
    fun payingAccountShowsItsDaysLeft() {
        val profile = bed.profile()
        io { profile.register(AuthRequest("carol", null, "pw"), false) }
        server.markPaying("carol", 30)
        io { profile.auth(LoginRequest("carol", "pw"), false) }
        awaitMain { profile.userProfile.value?.activePaying == true }
        val state = profile.userProfile.value!!
        assertTrue(state.active && state.isPremium)
        // A 30-day paid period may read as 29 or 30 days left, depending on how the remaining time
        // rounds.
        assertTrue(state.daysLeft in 29..30)
        assertFalse(state.expiringSoon)
    }

    @Test
    fun cachedSignInOnStartNeedsTheSavedUser() {
        io { bed.profile().register(AuthRequest("dan", null, "pw"), false) }
        // Registered without saving, so there is no user to sign in with.
        assertEquals(KeyResult.Failure(null), io { bed.profile().tryLoginWithCachedUser() })

        io { bed.profile().register(AuthRequest("erin", null, "pw"), true) }
        // A new repository with a fresh session, as after a restart, signs in with the user that
        // the second sign-up saved.
        val restarted = bed.profile()
        assertEquals(KeyResult.Success(null), io { restarted.tryLoginWithCachedUser() })
        awaitMain { restarted.userProfile.value != null }
        assertEquals("erin", restarted.userProfile.value!!.login)
    }

    @Test
    fun signOutWipesLocalData() {
        // One session is shared by both repositories, so getKey sees the account just signed up.
        val session = bed.api.session()
        val profile = bed.profile(session)
        io { profile.register(AuthRequest("fay", null, "pw"), true) }
        server.markPaying("fay", 30)
        assertTrue(io { bed.keys(session).getKey() } is KeyResult.Success)
        io { bed.settings.setAutoConnect(true) }
        // After the key fetch and auto-connect, one rotation is waiting; sign-out must cancel it
        // and empty the users, keys and settings stores.
        assertEquals(1, scheduledRotations(bed).size)

        io { profile.logout() }
        assertFalse(io { profile.isUserPresent() })
        assertNull(io { bed.api.users.ovpnUserDao().getUser() })
        assertNull(io { bed.keysDb.wireGuardKeysDao().getKey() })
        assertNull(io { bed.settingsDb.localSettingsDao().getSettings() })
        assertTrue(scheduledRotations(bed).isEmpty())
    }

    @Test
    fun signInDropsAStoredKeyThatTheServerNoLongerHas() {
        val session = bed.api.session()
        val profile = bed.profile(session)
        io { profile.register(AuthRequest("gus", null, "pw"), true) }
        server.markPaying("gus", 30)
        io { bed.keys(session).getKey() }
        io { profile.auth(LoginRequest("gus", "pw"), true) }
        assertNotNull(io { bed.keysDb.wireGuardKeysDao().getKey() })

        // Emptying the server's key list makes the next sign-in delete the locally stored key.
        server.account("gus").keys.clear()
        io { profile.auth(LoginRequest("gus", "pw"), true) }
        assertNull(io { bed.keysDb.wireGuardKeysDao().getKey() })
    }
}
