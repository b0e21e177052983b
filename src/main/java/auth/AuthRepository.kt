/*
 * Declares the account operations as suspend calls that return KeyResult, plus userProfile, which
 * observers read for the signed-in user's SubscriptionState. Saved credentials come from
 * UserDetailsSource.
 */
package auth

import androidx.lifecycle.LiveData
import com.brivara.android.domain.model.AppError
import result.KeyResult

/**
 * Sign-up, sign-in, sign-out and the signed-in user's subscription state.
 */
interface AuthRepository : UserDetailsSource {
    val userProfile: LiveData<SubscriptionState?>
    suspend fun register(request: AuthRequest, useDb: Boolean): KeyResult<Unit, AppError>
    suspend fun auth(request: LoginRequest, useDb: Boolean): KeyResult<Unit, AppError>
    suspend fun logout()
    suspend fun isUserPresent(): Boolean
    suspend fun tryLoginWithCachedUser(): KeyResult<Unit, AppError>
    suspend fun isDeviceRooted(): Boolean
}

/**
 * Only password is required; username may be null and email defaults to null.
 */
data class AuthRequest(val username: String?, val email: String? = null, val password: String)

data class LoginRequest(val username: String, val password: String)

/**
 * The signed-in account as the login reply describes it. Java bindings read the fields.
 */
data class SubscriptionState(
    @JvmField val login: String,
    @JvmField val email: String?,
    @JvmField val daysLeft: Int,
    @JvmField val expiringSoon: Boolean,
    @JvmField val activePaying: Boolean,
) {
    /**
     * active and isPremium both mirror activePaying, giving Java bindings a field and Kotlin a
     * property.
     */
    @JvmField val active: Boolean = activePaying
    /**
     * Falls back to login when email is null, so title is never null.
     */
    @JvmField val title: String = email ?: login
    val isPremium: Boolean get() = activePaying
}
