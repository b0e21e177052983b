/*
 * Sends support requests through DefaultSupportRepository over the app's Retrofit and reads back,
 * field by field, what the server received, using a fresh session.
 */
package com.brivara.android.account

import api.support.SupportApi
import app.support.SupportRequest
import com.brivara.android.data.repository.support.DefaultSupportRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.KeyResult

/** Support requests through DefaultSupportRepository, with and without the log. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private val bed = ApiTestBed()
    private val repository = DefaultSupportRepository(bed.service(SupportApi::class.java), bed.session(), bed.logger)

    @After
    fun tearDown() = bed.stop()

    /**
     * Fills the form fields a user would; only message and includeLog vary between tests.
     */
    private fun request(message: String, includeLog: Boolean) = SupportRequest().also {
        it.name = "nia"; it.email = "nia@example.org"; it.message = message; it.includeLog = includeLog
    }

    @Test
    fun requestArrivesWithTheLogAttached() = runBlocking(Dispatchers.IO) {
        bed.logger.write("tunnel went down")
        // Lets the queued log write finish so the attached log holds the line.
        bed.logger.executor.submit {}.get()
        assertEquals(KeyResult.Success(null), repository.submitSupportRequest(request("It drops", true)))
        val sent = bed.server.supportRequests().single()
        assertEquals("nia@example.org", sent.email)
        assertEquals("nia", sent.username)
        assertEquals("It drops", sent.message)
        assertTrue(sent.logs, sent.logs.lines().any { it.endsWith(" tunnel went down") })
    }

    @Test
    fun requestWithoutLogOrMessage() = runBlocking(Dispatchers.IO) {
        assertEquals(KeyResult.Success(null), repository.submitSupportRequest(request("Hello", false)))
        // Without the log, the field arrives as an empty string, not missing.
        assertEquals("", bed.server.supportRequests().single().logs)
        // An empty message fails with no error value, and the count staying at 1 shows nothing
        // reached the server.
        assertEquals(KeyResult.Failure(null), repository.submitSupportRequest(request("", false)))
        assertEquals(1, bed.server.supportRequests().size)
    }
}
