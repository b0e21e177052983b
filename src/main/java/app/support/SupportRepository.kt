/*
 * Serves the support form: suspend lookups of a stored email and account, and submission of a
 * SupportRequest, with the outcome returned as a KeyResult.
 */
package app.support

import com.brivara.android.domain.model.AppError
import result.KeyResult

interface SupportRepository {
    /**
     * loadSavedEmail defaults to this same lookup, so implementers need to supply only this one.
     */
    suspend fun cachedUserEmail(): String?
    suspend fun loadSavedEmail(): String? = cachedUserEmail()
    suspend fun loadPreferredAccount(): Pair<String, String>?
    suspend fun submitSupportRequest(request: SupportRequest): KeyResult<Unit, AppError>
}

/**
 * What the support form fills in; Java bindings write the fields.
 */
class SupportRequest {
    @JvmField var name = ""
    @JvmField var email = ""
    @JvmField var message = ""
    @JvmField var includeLog = false
}
