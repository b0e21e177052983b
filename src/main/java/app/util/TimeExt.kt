package app.util

import java.util.concurrent.TimeUnit

/**
 * A number of days (the key lifetime) in milliseconds.
 */
fun Int.toMillis(): Long = TimeUnit.DAYS.toMillis(toLong())
