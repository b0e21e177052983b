/*
 * Drives the sign-up, sign-in and VPN-consent screens. It finds views in the current destination,
 * types into its single edit field and clicks buttons by label. It then waits with
 * AppRun.awaitScreen and checks the destination, the visible texts, toasts and the server's
 * accounts. VPN consent is set through ShadowVpnService before each start. Accounts are made
 * either on the server over HTTP or through a separately built app graph.
 */
package com.brivara.android.app

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponent
import auth.AuthRequest
import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import di.DaggerAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import server.ApiServer
import java.net.HttpURLConnection
import java.net.URL

/** The account screens as a user drives them in the started app, against the in-process server. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A non-null intent from prepare means the app must ask for consent; null means it was already
     * given.
     */
    private fun vpnConsent(granted: Boolean) =
        ShadowVpnService.setPrepareResult(if (granted) null else Intent(context, VpnService::class.java))

    private fun start(): FragmentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The view of the screen now shown. */
    private fun screen(activity: FragmentActivity): View {
        // The primary navigation fragment of the host's child manager is the destination now
        // shown.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * Depth-first, each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun type(activity: FragmentActivity, text: String) {
        // Every step screen here has exactly one edit field, and single() fails the test
        // otherwise. Idling runs what the text change posts, such as enabling Next.
        views(screen(activity)).filterIsInstance<EditText>().single().setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(activity: FragmentActivity, label: Int): Button =
        views(screen(activity)).filterIsInstance<Button>().single { it.text == activity.getString(label) }

    private fun click(activity: FragmentActivity, label: Int): Int? {
        // Returns the destination once navigation settles, not just the next one.
        button(activity, label).performClick()
        return AppRun.awaitScreen(activity)
    }

    @Test
    fun signUpRefusesABadEmailThenRegistersAndGoesToConsent() {
        vpnConsent(false)
        val activity = start()
        assertEquals(R.id.welcomeFragment, AppRun.awaitScreen(activity))
        assertEquals(R.id.signUpEnterEmail, click(activity, R.string.sign_up))

        type(activity, "not an email")
        // A bad address leaves Next disabled, and clicking it keeps the email step.
        assertFalse(button(activity, R.string.next).isEnabled)
        assertEquals(R.id.signUpEnterEmail, click(activity, R.string.next))

        type(activity, "nova@example.org")
        assertEquals(R.id.signUpEnterPassword, click(activity, R.string.next))
        type(activity, "Secret-pass1")
        assertEquals(R.id.permissionsFragment, click(activity, R.string.sign_up))
        // The email entered becomes the username of the account on the server.
        assertEquals("Secret-pass1", server.account("nova@example.org")?.password)
    }

    @Test
    fun signInShowsTheErrorForAWrongPasswordThenGoesToMain() {
        // Made over HTTP, so the app starts with no saved user and shows welcome.
        register("lena", "Right-pass1")
        vpnConsent(true)
        val activity = start()
        assertEquals(R.id.welcomeFragment, AppRun.awaitScreen(activity))
        assertEquals(R.id.signInEnterEmail, click(activity, R.string.log_in))
        type(activity, "lena")
        assertEquals(R.id.signInEnterPassword, click(activity, R.string.next))

        type(activity, "wrong")
        assertEquals(R.id.signInEnterPassword, click(activity, R.string.log_in))
        // The failed sign-in keeps the password step and shows the server's message; the full text
        // list is the assert's message.
        assertTrue(AppRun.texts(activity.window.decorView).toString(),
            "Invalid username or password" in AppRun.texts(activity.window.decorView))

        type(activity, "Right-pass1")
        assertEquals(R.id.mainFragment, click(activity, R.string.log_in))
    }

    @Test
    fun consentCancelledShowsTheMessageAndGrantedGoesToMain() {
        val graph = DaggerAppComponent.builder().bindApp(RuntimeEnvironment.getApplication() as OVPNApp).build() as AppComponent
        val signedUp = runBlocking(Dispatchers.IO) {
            // Saved through the app's repository, so the app starts past welcome; with consent not
            // given, it stops on permissions.
            graph.userProfileRepositoryProvider.get().register(AuthRequest("ines", null, "Secret-pass1"), true)
        }
        assertTrue("$signedUp", signedUp is KeyResult.Success)
        vpnConsent(false)
        val activity = start()
        assertEquals(R.id.permissionsFragment, AppRun.awaitScreen(activity))

        assertEquals(R.id.permissionsFragment, click(activity, R.string.allow_vpn))
        // The consent request is started for a result; feeding back RESULT_CANCELED shows the
        // cancel toast and keeps the permissions screen.
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(consent)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.permission_cancelled_disclaimer), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.permissionsFragment, AppRun.awaitScreen(activity))

        click(activity, R.string.allow_vpn)
        // Granting means answering the next request with RESULT_OK, after which navigation reaches
        // main.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(R.id.mainFragment, AppRun.awaitScreen(activity))
    }

    /** An account made on the server, as another device would. */
    private fun register(username: String, password: String) {
        val request = URL(server.baseUrl() + "v3/api/auth/register/").openConnection() as HttpURLConnection
        request.requestMethod = "POST"
        request.doOutput = true
        request.setRequestProperty("Content-Type", "application/json")
        // The JSON body is built straight from the two values; any reply but 200 fails the test.
        request.outputStream.use { it.write("""{"username":"$username","password":"$password"}""".toByteArray()) }
        assertEquals(200, request.responseCode)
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
