/*
 * Checks KeysManagementViewModel.setRate against the real settings repository over an in-memory
 * Room database, with a scheduler that records each delay. The view model's two other
 * collaborators are proxies that throw on any call, so the test also shows the rate path never
 * uses them. After each choice the test advances the main looper's clock and then waits for the
 * save, which finishes off the main thread.
 */
package com.brivara.android.screens

import android.os.Looper
import androidx.room.Room
import app.clipboard.ClipboardCopier
import app.logging.OvpnFileLogger
import app.rotation.KeyRotationScheduler
import com.brivara.android.account.awaitMain
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.Require
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The key screen's rotation-period choice, saved through the real settings repository. */
@RunWith(RobolectricTestRunner::class)
class KeyRotationRateTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = OvpnFileLogger(context)
    /**
     * An in-memory database starts empty for every test and is closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalSettingsDatabase::class.java).build()
    private val scheduled = mutableListOf<Long>()
    private val settings = DefaultLocalSettingsRepository(logger, db.localSettingsDao(), object : KeyRotationScheduler {
        override fun scheduleKeyRotation(timeDelta: Long) { scheduled += timeDelta }
        override fun dismissRotations() {}
    })
    private val model = KeysManagementViewModel(unused(), settings, ClipboardCopier(context), unused(), logger)

    /** A collaborator that the rate choice must not touch. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java))
        { _, method, _ -> error("${method.name} called") } as T

    @After
    fun tearDown() = db.close()

    /**
     * Moves the main looper's clock on by 300 ms and runs the tasks that fall due in that time.
     */
    private fun waitPastDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun onlyTheLastOfQuickChoicesIsSavedAndAnUnchangedChoiceIsIgnored() {
        model.setRate(3)
        // Two quick choices, 3 then 7, give one save: 7 days, or 604,800,000 ms.
        model.setRate(7)
        waitPastDebounce()
        // The save and the scheduling happen asynchronously, so the test waits for both the
        // displayed time and the recorded delay.
        awaitMain { model.lastUpdatedLiveData.value != null && scheduled.isNotEmpty() }
        assertEquals(listOf(TimeUnit.DAYS.toMillis(7)), scheduled)
        assertEquals(7, runBlocking { settings.localSettings().keyRegenerationRate })
        // The displayed time is now plus the new rate, formatted by Require.formatTime.
        assertEquals(Require.formatTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)), model.lastUpdatedLiveData.value)

        model.setRate(7)
        waitPastDebounce()
        // Choosing the rate already stored schedules nothing new.
        assertEquals(1, scheduled.size)
    }
}
