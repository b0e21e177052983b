package com.brivara.android.data.repository.support

import api.support.SupportApi
import app.auth.UserSessionStore
import app.common.AppError
import app.common.KeyResult
import app.logging.FileLogger
import app.support.SupportRepository
import app.support.SupportRequest
import com.brivara.android.data.repository.common.CachedUserRepository

class DefaultSupportRepository(
    private val supportService: SupportApi,
    currentUserSource: UserSessionStore,
    loggingUtil: FileLogger,
) : CachedUserRepository(currentUserSource, loggingUtil), SupportRepository {
    /**
     * Null when no user is stored.
     */
    override suspend fun cachedUserEmail(): String? = credentialsSource.loadUser()?.email

    override suspend fun submitSupportRequest(request: SupportRequest): KeyResult<Unit, AppError> {
        log(message = "submit support request")

        try {
            val logToSend = if (request.includeLog) {
                // A missing log file sends a null log instead of failing; rejoining with "\n"
                // drops the trailing newline.
                loggingUtil.getLogFile()?.readLines()?.joinToString(
                    separator = "\n",
                )
            } else null

            supportService.submit(
                name = request.name,
                complaint = request.message,
                email = request.email,
                log = logToSend,
            ).run {
                // Any value other than true maps to Failure.
                return when (success) {
                    true -> KeyResult.Success(null)
                    else -> KeyResult.Failure(null)
                }
            }
        } catch (e: Exception) {
            // Errors from reading the log or from the call are only logged, then fall through to
            // Failure.
            log(message = "error submitting support request " + e.message.toString())
        }
        return KeyResult.Failure(null)
    }
}
