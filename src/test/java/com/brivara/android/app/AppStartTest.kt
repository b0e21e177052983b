/*
 * Starts MainActivity as a device would and checks where the splash sends it: to welcome with no
 * saved user, and to main for a saved paying user with VPN consent. One server serves the whole
 * class, started and pointed to by AppRun's helpers.
 */
package com.brivara.android.app

import app.di.AppComponent
import auth.AuthRequest
import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import di.DaggerAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import server.ApiServer

/** The app as it starts: OVPNApp builds the graph, MainActivity shows the splash, which decides. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun withoutSavedUserLandsOnWelcome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is OVPNApp)
        assertEquals(R.id.welcomeFragment, AppRun.awaitScreen(activity))
    }

    @Test
    fun savedPayingUserWithVpnConsentLandsOnMain() {
        // Signs up through the app's own repository, which saves the user; then the server marks
        // the account paying.
        val graph = DaggerAppComponent.builder().bindApp(RuntimeEnvironment.getApplication() as OVPNApp).build() as AppComponent
        val signedUp = runBlocking(Dispatchers.IO) {
            graph.userProfileRepositoryProvider.get().register(AuthRequest("mira", "mira@example.org", "Secret-pass1"), true)
        }
        assertTrue("$signedUp", signedUp is KeyResult.Success)
        server.markPaying("mira", 30)
        // VpnService.prepare then returns null, meaning consent is already granted.
        ShadowVpnService.setPrepareResult(null)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passes only if navigation settles on main within awaitScreen's limit.
        assertEquals(R.id.mainFragment, AppRun.awaitScreen(activity))
    }

    companion object {
        lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = AppRun.startServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = AppRun.stopServer(server)
    }
}
