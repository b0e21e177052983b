package app.rotation

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Log text for a point in time given in epoch milliseconds.
 */
fun Long.epochMillisToString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))
