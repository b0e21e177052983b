/*
 * Retries a suspending block until it returns true or the attempt limit is reached. A thrown error
 * is logged with its stack trace and counted as a failed attempt.
 */
package com.brivara.android.util

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.delay

suspend fun performRepeatableRequest(maxAttempts: Int, block: suspend () -> Boolean) {
    var iteration = 0
    var completed: Boolean
    // Because this is a do-while, the block runs at least once even when maxAttempts is zero or
    // less. For example, with maxAttempts 3 and a block that always returns false, it runs three
    // times and waits three seconds in total.
    do {
        completed = try {
            block()
        } catch (ex: Throwable) {
            val errors = StringWriter()
            val printWriter = PrintWriter(errors)
            ex.printStackTrace(printWriter)
            printWriter.flush()
            Log.e("RepeatableRequest", errors.toString())
            false
        }
        // every attempt, including the last one, is followed by a pause
        iteration++
        delay(1000)
    } while (!completed && iteration < maxAttempts)

}
