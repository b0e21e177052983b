/*
 * Gives repositories a shared logger and a way to turn a Retrofit HttpException into a message
 * string.
 */
package repository

import app.logging.FileLogger
import app.logging.LogHost
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * Base of the repositories: logs through [loggingUtil] and reads the error text of an HTTP error.
 */
abstract class BaseRepository(@JvmField val loggingUtil: FileLogger) : LogHost {
    override val logger: FileLogger get() = loggingUtil

    fun mapHttpError(e: HttpException): String? = parseErrorMessage(e)

    /**
     * The body's "error" (else "message") text, else the HTTP status message.
     */
    fun parseErrorMessage(e: HttpException): String? = runCatching {
        // Any failure while reading or parsing, such as a body that is not JSON or not an object,
        // falls back to the HTTP status message, as does a body with neither key.
        e.response()?.errorBody()?.string()?.let {
            JsonParser.parseString(it).asJsonObject.let { o -> o.get("error")?.asString ?: o.get("message")?.asString }
        }
    }.getOrNull() ?: e.message()
}
