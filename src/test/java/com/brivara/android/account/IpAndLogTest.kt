/*
 * Checks the IP repository against the server, and the file logger's header, write path and line
 * limit; each test has its own ApiTestBed.
 */
package com.brivara.android.account

import app.data.service.ClientPtrApi
import app.logging.FileLogger
import com.brivara.android.data.repository.ip.DefaultIPRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IpAndLogTest {
    private val bed = ApiTestBed()

    @After
    fun tearDown() = bed.stop()

    @Test
    fun clientAddressIsReadFromTheServer() {
        val repository = DefaultIPRepository(bed.service<ClientPtrApi>(1), bed.logger)
        repository.refresh()
        awaitMain { repository.observeIp().value != null }
        // The server is reached over loopback, so it reports the client as 127.0.0.1.
        assertEquals("127.0.0.1", repository.observeIp().value)
    }

    @Test
    fun logLineIsWrittenAndReadBack() {
        bed.logger.write("hello log")
        // Writes go through the logger's executor; waiting on an empty task queued behind the
        // write means the file is read after the write.
        bed.logger.executor.submit {}.get()
        val lines = bed.logger.getLogFile()!!.readLines()
        assertTrue(lines[0], lines[0].endsWith("build 0.12.0"))
        assertTrue(lines[1], lines[1].endsWith(" hello log"))
    }

    @Test
    fun logKeepsItsHeaderAndDropsTheOldestLineWhenFull() {
        val logger = object : FileLogger(RuntimeEnvironment.getApplication()) {
            override fun getFileName() = "small.txt"
            override fun getMaxLines() = 3
        }
        for (i in 1..4) logger.writeToFile("line $i")
        val lines = logger.getLogFile()!!.readLines()
        assertEquals(3, lines.size)
        assertTrue(lines[0].endsWith("build 0.12.0"))
        assertTrue(lines[1].endsWith("line 3") && lines[2].endsWith("line 4"))
    }
}
