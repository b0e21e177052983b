/*
 * Sends support requests through the support API, optionally attaching the log file's text, and
 * reads the saved user's identity for prefilling. It uses credentialsSource, loggingUtil and log
 * from CachedUserRepository, and submission reports its outcome as a KeyResult instead of
 * throwing.
 */
package com.brivara.android.data.repository.support

import api.support.SupportApi
import app.auth.UserSessionStore
import com.brivara.android.domain.model.AppError
import result.KeyResult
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
     * Null when no user is saved or the saved user has no e-mail.
     */
    override suspend fun cachedUserEmail(): String? = credentialsSource.loadUser()?.email

    /**
     * The saved user's login and e-mail (empty when unknown), or null when no user is saved.
     */
    override suspend fun loadPreferredAccount(): Pair<String, String>? =
        credentialsSource.loadUser()?.let { it.login to (it.email ?: "") }

    override suspend fun submitSupportRequest(request: SupportRequest): KeyResult<Unit, AppError> {
        log(message = "submit support request")

        try {
            // Without includeLog, or with no log file, this stays null and orEmpty sends an empty
            // string as logs.
            val logToSend = if (request.includeLog) {
                loggingUtil.getLogFile()?.readLines()?.joinToString(
                    separator = "\n",
                )
            } else null

            supportService.sendSupportRequest(
                username = request.name,
                message = request.message,
                email = request.email,
                logs = logToSend.orEmpty(),
            ).run {
                // Only a true success yields Success; any other value gives Failure.
                return when (success) {
                    true -> KeyResult.Success(null)
                    else -> KeyResult.Failure(null)
                }
            }
        } catch (e: Exception) {
            // Failures reading the log or calling the service end here and fall through to the
            // Failure below.
            log(message = "error submitting support request " + e.message.toString())
        }
        return KeyResult.Failure(null)
    }
}
