package com.brivara.android.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponent
import auth.AuthRequest
import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import com.brivara.android.screens.web.WebActivity
import di.DaggerAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import server.ApiServer
import java.time.Duration

/** Settings, keys, support and the web page, reached as a user reaches them from Main. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private lateinit var server: ApiServer
    /**
     * Cast to the app's own Application class, which the Dagger builder binds.
     */
    private val app = RuntimeEnvironment.getApplication() as OVPNApp
    /** A graph of its own beside the app's, on the same databases and settings files. */
    private fun newGraph() = DaggerAppComponent.builder().bindApp(app).build() as AppComponent
    /**
     * The graph the helpers use; newGraph is called again at logout, so that the credentials are
     * read through a separate graph.
     */
    private val graph by lazy { newGraph() }

    @Before
    fun startServer() {
        server = AppRun.startServer()
        // Runs once the server is up and before any activity is launched.
        AppRun.startProviders()
    }

    @After
    fun stopServer() = AppRun.stopServer(server)

    /** A saved paying user with VPN consent starts the app and lands on Main. */
    private fun startOnMain(): MainActivity {
        val signedUp = runBlocking(Dispatchers.IO) {
            graph.userProfileRepositoryProvider.get().register(AuthRequest(USER, EMAIL, "Secret-pass1"), true)
        }
        assertTrue("$signedUp", signedUp is KeyResult.Success)
        // Gives 30 paid days, which the settings screen must show as 29 or 30 days left.
        server.markPaying(USER, 30)
        // The account has an e-mail on file, which the login at start hands to the app.
        server.account(USER).email = EMAIL
        ShadowVpnService.setPrepareResult(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.mainFragment, AppRun.awaitScreen(activity))
        return activity
    }

    private fun screen(activity: MainActivity): Fragment {
        // The nav host holds the current destination as its child manager's primary navigation
        // fragment; the !! fails the test if none is set.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Taps a toolbar item of the screen shown and waits for the screen it leads to. */
    private fun openFromMenu(activity: MainActivity, item: Int): Fragment {
        // Fires the menu item with that id; each id used here is also the id of the destination it
        // opens, which the assertion checks.
        screen(activity).requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        assertEquals(item, AppRun.awaitScreen(activity))
        return screen(activity)
    }

    /** Taps the up arrow of the screen shown and waits for the screen it goes back to. */
    private fun up(activity: MainActivity): Int? {
        // The one shown ImageButton in the toolbar is taken as the up arrow; single fails if there
        // are none or several.
        views<ImageButton>(screen(activity).requireView().findViewById(R.id.toolbar)).single { it.isShown }.performClick()
        return AppRun.awaitScreen(activity)
    }

    /**
     * Advances the main looper's clock by 500 ms and runs the posted work that falls due in that
     * time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Drives settings, key management, support and the in-app web page, starting from the main
     * screen of a paying user who has given VPN consent, under Robolectric. A fresh API server is
     * started before each test and stopped after it, and startProviders follows the start, so the
     * one fixed username is registered anew each time. Helpers find the navigation fragment on
     * screen, open screens through toolbar menu items, go back through the up arrow and find views
     * by exact text. Results are checked in the fake server's records, the clipboard, the intents
     * that were started and the settings read back through the repository.
     */
    private fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    /**
     * Finds the one TextView with exactly this text and returns its parent when that parent has
     * click listeners, and the text view itself otherwise; a label inside a clickable row thus
     * yields the row.
     */
    private fun withText(root: View, text: String): View =
        views<TextView>(root).single { it.text.toString() == text }.let { (it.parent as? View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }

    /**
     * A getter, so each read blocks on the IO dispatcher and fetches the settings as currently
     * saved, not a value kept from before.
     */
    private val localSettings get() = runBlocking(Dispatchers.IO) { graph.defaultLocalSettingsRepositoryProvider.get().localSettings() }

    @Test
    fun settingsShowTheAccountSaveAutoConnectOpenALinkAndLogOut() {
        val activity = startOnMain()
        val settings = openFromMenu(activity, R.id.settingsFragment).requireView()
        val texts = AppRun.texts(settings)
        // Both the e-mail given at sign-up and the remaining paid days must be shown.
        assertTrue(texts.toString(), EMAIL in texts && texts.any { it.matches(Regex("(29|30) days left")) })

        // The settings screen has exactly one CompoundButton, which is taken as the auto-connect
        // toggle.
        val autoConnect = views<CompoundButton>(settings).single()
        autoConnect.performClick()
        // Saving can finish after the click, so the test waits until the flag is stored.
        AppRun.until { localSettings.autoConnect }

        withText(settings, activity.getString(R.string.terms_of_service)).performClick()
        idle()
        // The terms link leaves the app as an ACTION_VIEW intent that carries the page address as
        // its data.
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.vpn-provider.example/en/tos", link.action to link.dataString)

        // A user who never connected has no key; logging out still works.
        withText(settings, activity.getString(R.string.log_out)).performClick()
        assertEquals(R.id.welcomeFragment, AppRun.awaitScreen(activity))
        // A separate graph reads the stored credentials, which logout must have cleared.
        assertNull(runBlocking(Dispatchers.IO) { newGraph().userProfileRepositoryProvider.get().userCredentials() })
    }

    @Test
    fun keysShowCopyRegenerateAndSaveTheRotationPeriod() {
        val activity = startOnMain()
        val settings = openFromMenu(activity, R.id.settingsFragment).requireView()
        withText(settings, activity.getString(R.string.wireguard_keys_management)).performClick()
        assertEquals(R.id.keysManagementFragment, AppRun.awaitScreen(activity))
        val keys = screen(activity).requireView()
        // The account holds exactly one key on the server, and its public key and IPv4 address
        // must be listed on the screen.
        val key = server.account(USER).keys.single()
        val texts = AppRun.texts(keys)
        assertTrue(texts.toString(), key.publicKey in texts && key.ipv4 in texts)

        // Tapping the public key puts it on the clipboard as the first clip item.
        withText(keys, key.publicKey).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(key.publicKey, clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        val old = key.publicKey
        withText(keys, activity.getString(R.string.regenerate_key)).performClick()
        // Waits until the server's only key has a new public key and that new key also shows on
        // the screen.
        AppRun.until { server.account(USER).keys.single().publicKey.let { it != old && it in AppRun.texts(keys) } }

        // Picks the third period of the dropdown, 7 days.
        val days = views<AutoCompleteTextView>(keys).single()
        // Passing false tells AutoCompleteTextView not to filter on this text or open its
        // dropdown.
        days.setText(days.adapter.getItem(2).toString(), false)
        // The choice is saved as 7 with no further action from the user.
        AppRun.until { localSettings.keyRegenerationRate == 7 }
        // Opened again, the screen shows the saved period and keeps it.
        assertEquals(R.id.settingsFragment, up(activity))
        withText(screen(activity).requireView(), activity.getString(R.string.wireguard_keys_management)).performClick()
        assertEquals(R.id.keysManagementFragment, AppRun.awaitScreen(activity))
        // Lets the reopened screen finish its posted work before its field is read.
        idle()
        assertEquals("7 days", views<AutoCompleteTextView>(screen(activity).requireView()).single().text.toString())
        assertEquals(7, localSettings.keyRegenerationRate)
        // Two up taps return first to settings and then to main.
        assertEquals(listOf(R.id.settingsFragment, R.id.mainFragment), List(2) { up(activity) })
    }

    @Test
    fun supportSendsARequestWithTheLogAndRefusesAnEmptyMessage() {
        val activity = startOnMain()
        val support = openFromMenu(activity, R.id.supportFragment).requireView()
        val send = withText(support, activity.getString(R.string.send_message))
        // The message field is taken to be the last EditText on the support form.
        val message = views<EditText>(support).last()
        message.setText("The tunnel drops every hour")
        idle()
        // The send button follows the message text: it is enabled when there is text and disabled
        // when the field is empty, and an empty field also shows the message error.
        assertTrue(send.isEnabled)
        message.setText("")
        idle()
        assertFalse(send.isEnabled)
        assertTrue(activity.getString(R.string.text_message_error) in AppRun.texts(support))

        message.setText("The tunnel drops every hour")
        // An address typed in stays through a turn of the screen.
        views<EditText>(support)[1].setText("ines.new@example.org")
        // Calls the fragment's configuration change directly with the current configuration; the
        // e-mail typed into the second field must survive it, as the request that is sent shows.
        screen(activity).onConfigurationChanged(activity.resources.configuration)
        // The form's only checkbox is ticked before sending, and the request that arrives must
        // carry a non-empty log.
        views<CheckBox>(support).single().performClick()
        idle()
        send.performClick()
        // A sent request returns to main with a toast, and the server records exactly one request
        // holding the typed address and message.
        assertEquals(R.id.mainFragment, AppRun.awaitScreen(activity))
        assertEquals(activity.getString(R.string.support_request_sent), ShadowToast.getTextOfLatestToast())
        val sent = server.supportRequests().single()
        assertEquals("ines.new@example.org" to "The tunnel drops every hour", sent.email to sent.message)
        assertTrue(sent.logs.isNotEmpty())
    }

    @Test
    fun withoutABrowserALinkOpensTheWebPageWhichClosesFromItsMenu() {
        val activity = startOnMain()
        val settings = openFromMenu(activity, R.id.settingsFragment).requireView()
        // Makes Robolectric fail to start any activity that nothing resolves, so the view intent
        // for the policy link finds no browser and the app starts WebActivity instead.
        shadowOf(app).checkActivities(true)
        withText(settings, activity.getString(R.string.privacy_policy)).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)

        // WebActivity is built from the very intent the app started, and it must then load the
        // policy page.
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        idle()
        var web = controller.get()
        var page = web.findViewById<WebView>(R.id.webActivityWebView)
        assertEquals("https://www.vpn-provider.example/en/privacypolicy", shadowOf(page).lastLoadedUrl)

        // A failed image on the page brings no error dialog.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.vpn-provider.example/logo.png")
            // isForMainFrame is false, which marks the request as a sub-resource and not the page
            // itself.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The error argument is null; the failure is described only by the request.
        shadowOf(page).webViewClient.onReceivedError(page, image, null)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Turned, the page is shown again with its clients.
        web = controller.recreate().get()
        page = web.findViewById(R.id.webActivityWebView)
        // After recreate, the new activity's WebView is visible and has a WebViewClient set again.
        assertTrue(page.visibility == View.VISIBLE && shadowOf(page).webViewClient != null)
        // clickMenuItem returns true when the item is handled, and closing must leave the activity
        // finishing.
        assertTrue(shadowOf(web).clickMenuItem(R.id.close_web_view))
        assertTrue(web.isFinishing)
    }

    companion object {
        /**
         * One username and e-mail serve every test, since each test gets a fresh server.
         */
        const val USER = "ines"
        const val EMAIL = "ines@example.org"
    }
}
