/*
 * Drives the app under Robolectric as a user would, against one local API server that is started
 * once for the whole class and shared by every test, so each test signs up its own username to
 * keep accounts apart. Each test first calls startOnMain, which registers through the app's
 * Dagger-built repository, marks the account paying if asked, grants VPN consent and launches
 * MainActivity until the main destination shows. The helpers walk the view tree: views flattens
 * it, tap finds a clickable ancestor of a label and clicks it, and row and star work on
 * RecyclerView children. Server records and saved settings are then read back to check what each
 * tap stored.
 */
package com.brivara.android.app

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.MainBindingImpl
import app.di.AppComponent
import auth.AuthRequest
import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import com.google.gson.JsonParser
import di.DaggerAppComponent
import factory.LocalSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import result.KeyResult
import server.ApiServer

/** The main screen, its connection panel, the server location and the paywall as a user drives them. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * Built on first use from the Robolectric application; the cast exposes the repository
     * providers read below.
     */
    private val graph by lazy {
        DaggerAppComponent.builder().bindApp(RuntimeEnvironment.getApplication() as OVPNApp).build() as AppComponent
    }

    /** A user signed up through the app's own repository (which saves it), paying or not; the app starts on Main. */
    private fun startOnMain(username: String, paying: Boolean): FragmentActivity {
        // Registration runs on the IO dispatcher and blocks the test until it returns; any result
        // other than KeyResult.Success fails the assertion below, with the result printed.
        val signedUp = runBlocking(Dispatchers.IO) {
            graph.userProfileRepositoryProvider.get().register(AuthRequest(username, null, "Secret-pass1"), true)
        }
        assertTrue("$signedUp", signedUp is KeyResult.Success)
        // An unpaid account is left as registered, and that is what sends the connect tap to the
        // purchase prompt in the unpaid test.
        if (paying) server.markPaying(username, 30)
        // A null prepare result makes VpnService.prepare report that consent is already given, so
        // connecting needs no system consent screen.
        ShadowVpnService.setPrepareResult(null)
        AppRun.startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.mainFragment, AppRun.awaitScreen(activity))
        return activity
    }

    private fun texts(activity: FragmentActivity) = AppRun.texts(activity.window.decorView)

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the row or button that shows [text] inside [root], then lets the app run. */
    private fun tap(activity: FragmentActivity, text: String, root: View = activity.window.decorView): Int? {
        // For each shown TextView whose text matches exactly, its ancestors are walked from the
        // label up to and including root, stopping before root's parent, and the first clickable
        // one is kept. A label inside a clickable row yields the row, and a clickable label yields
        // itself; the first label with such an ancestor wins.
        val target = views(root).filter { it is TextView && it.isShown && it.text.toString() == text }
            .firstNotNullOfOrNull { label -> generateSequence(label) { it.parent as? View }.takeWhile { it !== root.parent }.firstOrNull { it.isClickable } }
            ?: throw AssertionError("nothing to tap shows '$text' in ${AppRun.texts(root)}")
        target.performClick()
        // Returns the destination id reported after the click, so callers can assert where the tap
        // led.
        return AppRun.awaitScreen(activity)
    }

    private fun settings(): LocalSettings = runBlocking(Dispatchers.IO) { graph.localSettingsRepositoryProvider.get().getSettings() }

    @Test
    fun connectShowsConnectedWithTheTimerAndDisconnectsAgain() {
        val activity = startOnMain("mara", true)
        val logo = activity.findViewById<View>(R.id.connectionButton)
        val title = activity.findViewById<TextView>(R.id.connectActionTitle)
        // The elapsed-time text is found by position, as the third child of the title's parent.
        val timer = (title.parent as ViewGroup).getChildAt(2) as TextView

        assertTrue("the connect button takes taps", logo.isEnabled)
        // A binding pass before the screen's model is set leaves the screen as it is.
        DataBindingUtil.inflate<MainBindingImpl>(activity.layoutInflater, R.layout.fragment_main, null, false).executePendingBindings()
        // Waits until the title switches to the disconnect prompt; the timer must then read zero
        // elapsed time.
        logo.performClick()
        AppRun.until { title.text == activity.getString(R.string.tap_to_disconnect) }
        assertEquals(activity.getString(R.string.connection_time, 0), timer.text.toString())
        // Connecting registered exactly one key for the account on the server.
        assertEquals(1, server.account("mara")!!.keys.size)

        logo.performClick()
        AppRun.awaitScreen(activity)
        // After the second click the disconnect prompt is gone from every text on screen, the
        // timer is blank, and the panel's time row shows the offline icon as its left drawable.
        assertFalse(texts(activity).toString(), activity.getString(R.string.tap_to_disconnect) in texts(activity))
        assertTrue(timer.text.isNullOrEmpty())
        val panelTime = (activity.findViewById<ViewGroup>(R.id.bottomInfo).getChildAt(0) as ViewGroup).getChildAt(2) as TextView
        assertEquals(R.drawable.ic_offline, shadowOf(panelTime.compoundDrawables[0]).createdFromResId)
    }

    @Test
    fun unpaidAccountIsSentToThePurchasePromptWherePricesShowAndBuyingChangesNothing() {
        val activity = startOnMain("nils", false)
        // Without a paid period, a connect tap leads to the purchase redirection screen instead of
        // connecting.
        activity.findViewById<View>(R.id.connectionButton).performClick()
        assertEquals(R.id.purchaseRedirection, AppRun.awaitScreen(activity))

        assertEquals(R.id.paywallFragment, tap(activity, activity.getString(R.string.see_plans)))
        val plans = texts(activity)
        assertTrue(plans.toString(), plans.containsAll(listOf("1 month", "USD 9.99", "12 months", "USD 59.99")))

        // The subscribe tap returns to main with the purchase error text, and the server still
        // records no paid time for the account.
        assertEquals(R.id.mainFragment, tap(activity, activity.getString(R.string.subscribe)))
        assertTrue(activity.getString(R.string.purchase_error_message) in texts(activity))
        assertEquals(0L, server.account("nils")!!.paidUntil)
    }

    @Test
    fun connectionPanelSwitchesSingleAndMultiHopAndSavesItsSwitches() {
        val activity = startOnMain("olga", true)
        val panel = activity.findViewById<View>(R.id.bottomSheetContainer)
        // The panel's clickable views other than switches, in tree order, whose activation shows
        // the selected mode. At the start only the first is active, multi-hop activates the second
        // and third instead, and single hop restores the first alone.
        val rows = views(panel).filter { it.hasOnClickListeners() && it !is CompoundButton }
        val headline = (activity.findViewById<ViewGroup>(R.id.bottomInfo).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        val automatic = activity.getString(R.string.automatic_selection)
        assertEquals(listOf(true, false, false), rows.map { it.isActivated })
        tap(activity, activity.getString(R.string.multi_hop), panel)
        assertEquals(listOf(false, true, true), rows.map { it.isActivated })
        // In multi-hop the headline joins two choices with an arrow, both still automatic
        // selection; single hop shows just one.
        assertEquals("$automatic → $automatic", headline.text.toString())
        tap(activity, activity.getString(R.string.single_hop), panel)
        assertEquals(listOf(true, false, false), rows.map { it.isActivated })
        assertEquals(automatic, headline.text.toString())

        // Each switch is compared with its own value from before the taps, so the check holds
        // whatever the stored defaults are; one tap each must flip all three saved flags.
        val before = settings()
        listOf(R.string.adblock, R.string.communicate_with_lan_devices, R.string.ipv6).forEach { tap(activity, activity.getString(it), panel) }
        val after = settings()
        assertEquals(listOf(!before.adblock, !before.lanDevices, !before.ipv6), listOf(after.adblock, after.lanDevices, after.ipv6))
    }

    @Test
    fun serverLocationPicksAServerStarsAFavouriteRefreshesAndPicksAutomatic() {
        val activity = startOnMain("pia", true)
        // The main screen's views are made anew each time it comes back.
        fun panel() = activity.findViewById<View>(R.id.bottomSheetContainer)
        val automatic = activity.getString(R.string.automatic_selection)
        // The automatic-selection label in the panel opens the server location screen; manual
        // choice then leads through country and city to the server list.
        assertEquals(R.id.serverLocationFragment, tap(activity, automatic, panel()))
        tap(activity, activity.getString(R.string.manually))
        assertEquals(R.id.citySelectionFragment, tap(activity, "Sweden", activity.findViewById(R.id.manualCountriesList)))
        assertEquals(R.id.serverSelectionFragment, tap(activity, "Stockholm"))
        val servers = activity.findViewById<RecyclerView>(R.id.serversList)
        // A width above zero shows that the server name was laid out, not just bound.
        assertTrue(row(servers, "se1").findViewById<View>(R.id.serverName).width > 0)
        // Two star taps in a row: the first must check the favourite button, and the second must
        // uncheck it.
        for (starred in listOf(true, false)) {
            star(activity, servers, "se1")
            assertEquals(starred, row(servers, "se1").findViewById<CompoundButton>(R.id.buttonFavourite).isChecked)
        }
        // Choosing the server returns to main, where the panel names it as city and server joined
        // by a comma.
        assertEquals(R.id.mainFragment, tap(activity, "se1"))
        assertTrue(AppRun.texts(panel()).toString(), "Stockholm, se1" in AppRun.texts(panel()))

        assertEquals(R.id.serverLocationFragment, tap(activity, "Stockholm, se1", panel()))
        val countries = activity.findViewById<RecyclerView>(R.id.countriesList)
        val favourites = activity.findViewById<RecyclerView>(R.id.favouritesList)
        // Only laid-out rows that show a flag are counted, and they must come in this order, with
        // automatic selection first.
        assertEquals(listOf(automatic, "Sweden", "Germany", "United States"), (0 until countries.childCount).map { countries.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.countryNameTextView).width > 0 && it.findViewById<ImageView>(R.id.countryFlagImageView).drawable != null }
            .map { it.findViewById<TextView>(R.id.countryNameTextView).text.toString() })
        star(activity, countries, "Germany")
        // Starring a country adds it to the favourites list; starring it again leaves that list
        // with no text.
        assertEquals(listOf("Germany"), AppRun.texts(favourites))
        star(activity, countries, "Germany")
        assertEquals(emptyList<String>(), AppRun.texts(favourites))

        // A data center is added to the server's list after the screen has loaded, so it can only
        // appear through a refresh.
        server.dataCenters().add(JsonParser.parseString("""{"country_code": "NO", "city": "Oslo", "ping_addr": "127.0.3.1:51900",
            "servers": [{"name": "no1 Oslo", "public_key": "nqUPZmJ0x9R5m50VIWktcm6Gm78S6QcQWuW/RbQQk00=", "endpoint": "127.0.3.1:51820", "load": 5}]}"""))
        // The pull starts the refresh, and the new entry shows under its country name once the
        // list reloads.
        pull(activity.findViewById(R.id.automaticSelection))
        AppRun.until { "Norway" in AppRun.texts(countries) }

        // Picking automatic from the country list clears the chosen server, and automatic
        // selection is again the panel's first text.
        assertEquals(R.id.mainFragment, tap(activity, automatic, countries))
        assertFalse("Stockholm, se1" in AppRun.texts(panel()))
        assertEquals(automatic, AppRun.texts(panel()).first())
    }

    /**
     * The single child of the list whose texts contain text; single throws if no row or several
     * rows match.
     */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.single { text in AppRun.texts(it) }

    /** Taps the star of the row that shows [text]. */
    private fun star(activity: FragmentActivity, list: RecyclerView, text: String) {
        // The click goes to a separate interceptor view over the star, not to the favourite
        // CompoundButton itself.
        row(list, text).findViewById<View>(R.id.buttonFavouriteClickInterceptor).performClick()
        AppRun.awaitScreen(activity)
    }

    /**
     * A finger pulls the list down far and lets go, which starts the spinner. The layout calls its
     * refresh listener when the spinner's view animation ends, which Robolectric does not run, so
     * the listener is then called as that end would call it.
     */
    private fun pull(layout: SwipeRefreshLayout) {
        // Each event is one millisecond after the previous one, with down time equal to event
        // time, because time is read and then incremented within the same call.
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(time, time++, action, layout.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Twenty moves of 60 pixels take the finger from 10 to 1210, a 1200-pixel pull, and it is
        // released at that same point.
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, 10f + step * 60)
        touch(MotionEvent.ACTION_UP, 1210f)
        assertTrue(layout.isRefreshing)
        // mListener is a private field of SwipeRefreshLayout, read by reflection so that onRefresh
        // can be called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    companion object {
        /**
         * Set before the first test of the class and shared by all of them until the class ends.
         */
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
