/*
 * Sets up what every account test shares: the server, the app's Retrofit built against it, the
 * file logger and, lazily, the users database. It also holds helpers that run coroutine work off
 * the main thread and pump the main looper. Services and databases come from the app's own
 * providers by index, so tests get the objects the app would. stop undoes all of it, including the
 * base URL property.
 */
package com.brivara.android.account

import android.os.Looper
import app.auth.UserSessionStoreImpl
import app.di.AppModule
import app.di2.DatabaseProvider
import app.di2.RetrofitProvider
import app.logging.OvpnFileLogger
import com.brivara.android.data.datasource.database.OVPNUserDatabase
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import server.ApiServer

/**
 * The server stand-in plus the app's Retrofit, built as the app builds it (RetrofitProvider with
 * the base URL setting pointed at the server), the logger and the users database.
 */
class ApiTestBed {
    val server: ApiServer = ApiServer.start()
    val context = RuntimeEnvironment.getApplication()
    val logger = OvpnFileLogger(context)
    private val module = AppModule()
    val retrofit: Retrofit

    init {
        // Must be set before the provider builds Retrofit, which takes the base URL from this
        // system property.
        System.setProperty("api.base.url", server.baseUrl())
        retrofit = RetrofitProvider(module, { OkHttpClient() }, 2).get() as Retrofit
    }

    /** The service that the app's provider hands out at [index]. */
    fun <T> service(index: Int): T {
        @Suppress("UNCHECKED_CAST")
        return RetrofitProvider(module, { retrofit }, index).get() as T
    }

    fun <T> service(type: Class<T>): T = retrofit.create(type)

    /** The app's database at DatabaseProvider's [index]. */
    fun <T> database(index: Int): T {
        @Suppress("UNCHECKED_CAST")
        return DatabaseProvider(module, { context }, index).get() as T
    }

    /**
     * Lazy, so the users database is opened only if a test asks for it, and stop closes it only
     * then.
     */
    private val usersOnce = lazy { database<OVPNUserDatabase>(3) }
    val users by usersOnce

    /** A fresh session store, as after an app restart. */
    fun session() = UserSessionStoreImpl(users.ovpnUserDao(), logger)

    fun stop() {
        if (usersOnce.isInitialized()) users.close()
        server.stop()
        System.clearProperty("api.base.url")
    }
}

/** Runs the main looper until [done] holds, for values posted from background threads. */
fun awaitMain(done: () -> Boolean) {
    // Polls for up to 10 seconds; the final assert checks again, so a last-moment success still
    // passes.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** Runs [block] off the main thread, as the app's view models run repository calls. */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
