package app.logging

import app.binding.BindingAdapters

interface LogHost {
    object LogWriter {
        /**
         * Prefixes each message with the host's tag, then writes through the host's logger.
         */
        fun log(host: LogHost, message: String) {
            val logger = host.logger
            val className = BindingAdapters.tagOf(host)
            logger.write("${className} $message")
        }
    }

    val logger: FileLogger
}
