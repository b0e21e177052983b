/*
 * Starts the whole app under Robolectric, reports where it ends up, and holds the helpers the
 * other app tests share. The order matters: startServer sets the base URL property before any
 * activity is built, and startProviders initialises WorkManager before MainActivity runs.
 * awaitScreen then runs the looper and clock until navigation settles, and stopServer clears the
 * property again. start saves a PNG of the window and prints the destination's name and the
 * visible texts.
 */
package com.brivara.android.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the API server stand-in, points the app's base URL at it,
 * starts the app, saves what it shows to target/screen.png and prints the screen's texts. Not part
 * of the test run: `mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    @Test
    fun start() {
        // Must run before MainActivity is built, as on a device the provider runs first.
        startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = awaitScreen(activity)
        val root = activity.window.decorView
        // NATIVE graphics mode is what makes draw paint real pixels into this bitmap, which is
        // sized to the laid-out window.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/screen.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Prints the destination's resource name, or null if no destination was reached.
        println("Screen: ${screen?.let { activity.resources.getResourceEntryName(it) }} (${file.absolutePath})")
        texts(root).forEach { println("  $it") }
    }

    companion object {
        private lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun before() {
            server = startServer()
        }

        @JvmStatic
        @AfterClass
        fun after() = stopServer(server)

        fun startServer(): ApiServer = ApiServer.start().also { System.setProperty("api.base.url", it.baseUrl()) }

        /**
         * What a device does at process start and Robolectric, the host here, leaves out: it creates
         * the manifest's startup provider, which initialises WorkManager (the key rotation needs it).
         */
        fun startProviders() {
            // Clears a WorkManager left by an earlier test in the same process, so the provider
            // can initialise it again.
            WorkManagerImpl.setDelegate(null)
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brivara.android.androidx-startup")
        }

        fun stopServer(server: ApiServer) {
            server.stop()
            System.clearProperty("api.base.url")
        }

        /** Runs the app, clock included, until it has left the splash and the screen holds still. */
        fun awaitScreen(activity: FragmentActivity): Int? {
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            var last: Int? = null
            var still = 0
            val end = System.currentTimeMillis() + 20_000
            // Each 100 ms step on the same destination, other than the splash, adds one to still,
            // and a change resets it. 20 steps, about 2 s of app clock, end the wait. After 20 s
            // of real time, the last destination is returned unchecked.
            while (still < 20 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // The real sleep gives the server and background threads time, which the fake
                // clock does not.
                Thread.sleep(20)
                val now = host.navController.currentDestination?.id
                still = if (now == last && now != R.id.splashFragment) still + 1 else 0
                last = now
            }
            return last
        }

        /** Runs the app, clock included, until [done] holds (the server and the pings take real time). */
        fun until(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertTrue("timed out", done())
        }

        /** The texts the user sees, in layout order. */
        fun texts(view: View): List<String> = when {
            // A hidden view hides its whole subtree.
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            // Buttons and edit fields are TextViews too, so their labels and contents are listed.
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
