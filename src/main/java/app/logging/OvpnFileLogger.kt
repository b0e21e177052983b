package app.logging

import android.content.Context

/**
 * A FileLogger that writes to ovpn_log.txt in the log folder, capped at 1000 lines.
 */
class OvpnFileLogger(context: Context) : FileLogger(context) {
    private val fileName = "ovpn_log.txt"
    private val maxLines = 1000

    override fun getFileName() = fileName

    override fun getMaxLines() = maxLines
}
