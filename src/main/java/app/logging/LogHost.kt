/*
 * Gives implementers log calls that put whatever tag() returns for the host in front of the
 * message and pass the result to the host's logger, which queues the write.
 */
package app.logging

import com.brivara.android.util.extensions.tag

interface LogHost {
    object LogWriter {
        @JvmStatic
        fun log(host: LogHost, message: String) {
            val logger = host.logger
            val className = host.tag()
            logger.write("${className} $message")
        }
    }

    val logger: FileLogger

    fun log(message: String) = LogWriter.log(this, message)

    fun CharSequence.log() = log(toString())

    companion object {
        fun log(host: LogHost, message: String) = LogWriter.log(host, message)
    }
}
