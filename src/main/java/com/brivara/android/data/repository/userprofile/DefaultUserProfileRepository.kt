/*
 * Signs users up and logs them in through AuthApi, turns the returned account into a
 * SubscriptionState published on userProfile, and keeps cached credentials, WireGuard keys, local
 * settings and saved data center parameters consistent with the logged-in account. register
 * submits the sign-up and, on success, hands off to auth; tryLoginWithCachedUser replays stored
 * credentials through auth. auth is therefore the one place that caches credentials and posts the
 * profile. logout stops key rotation before wiping stored data.
 */
package com.brivara.android.data.repository.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData as s_2
import auth.AuthRepository
import auth.AuthRequest
import auth.LoginRequest
import auth.SubscriptionState
import com.brivara.android.data.repository.common.CachedUserRepository
import app.data.dao.LocalSettingsDao
import app.data.dao.OvpnUser
import app.data.dao.WireGuardKeyDao
import injection.DataCentersRepository
import java.util.concurrent.TimeUnit
import app.logging.FileLogger
import app.logging.LogHost
import app.data.service3.AuthApi
import app.data.service3.LoginResponse
import app.data.service3.RegisterRequest
import app.data.service3.UserAccount
import com.brivara.android.domain.model.AppError
import result.KeyResult
import retrofit2.HttpException
import app.rotation.KeyRotationScheduler
import security.RootChecker
import app.auth.UserSessionStore

internal class DefaultUserProfileRepository(
    currentUserSource: UserSessionStore,
    private val keysDao: WireGuardKeyDao,
    private val localSettingsDao: LocalSettingsDao,
    private val service: AuthApi,
    private val rootUtil: RootChecker,
    private val schedulerUtil: KeyRotationScheduler,
    private val dataCentersRepository: DataCentersRepository,
    loggingUtil: FileLogger,
) : CachedUserRepository(
    currentUserSource,
    loggingUtil,
), AuthRepository {

    /**
     * Written only by auth, through postValue, so the update can come from any thread; logout does
     * not reset it.
     */
    private val userProfileLiveData: s_2<SubscriptionState?> =
        s_2()

    override val userProfile: LiveData<SubscriptionState?>
        get() = userProfileLiveData

    private fun mapToUserProfile(
        user: UserAccount?,
        login: String,
    ): SubscriptionState? {
        if (user == null) {
            return null
        }
        // The timestamp is read as the end of the paid period in epoch seconds. For example, 10
        // days and 5 hours ahead gives 10, because toDays truncates, and any past moment gives 0.
        val timestamp = user.getTimestamp()
        // Whole days left until the paid period ends, never negative; 0 when unknown
        val daysLeft: Int = if (timestamp != null) {
            val currentTime = System.currentTimeMillis() / 1000
            TimeUnit.SECONDS.toDays(timestamp - currentTime).toInt().coerceAtLeast(0)
        } else {
            0
        }
        // A null recurring flag counts as not recurring. An unknown end date also gives 0 days, so
        // a non-recurring account without a date is flagged as expiring soon.
        val expiringSoon = user.getRecurring() != true && daysLeft <= 7
        return SubscriptionState(
            login,
            user.getEmail().takeIf { user.isEmailReal() },
            daysLeft,
            expiringSoon,
            user.isActivePaying(),
        )
    }

    /**
     * Shared by logout and by auth when a different user logs in. It removes credentials, keys,
     * settings and saved data center parameters in turn.
     */
    private suspend fun clearData() {
        LogHost.log(this, "clearing data")
        credentialsSource.logout()
        keysDao.clear()
        localSettingsDao.clear()
        dataCentersRepository.cleanSavedParams()
    }

    override suspend fun register(
        request: AuthRequest,
        useDb: Boolean,
    ): KeyResult<Unit, AppError> {
        try {
            // The username falls back to the email, then to an empty string. auth later logs in
            // with this same value.
            val requestBody = RegisterRequest(
                request.username ?: request.email.orEmpty(),
                request.password,
            )
            val response = service.register(requestBody)
            val success = response.success
            // A null success flag reports the response message, while an explicit false reports
            // the error field. auth follows the same rule.
            if (success == null) {
                return KeyResult.Failure(
                    error = AppError.HttpError(
                        message = response.message,
                    ),
                )
            } else if (!success) {
                LogHost.log(this, "auth request failed")
                return KeyResult.Failure(
                    error = AppError.HttpError(
                        message = response.error,
                    ),
                )
            }
            // Logging in right after registration means the profile and cached credentials are set
            // up only on the auth path.
            return auth(
                request = LoginRequest(
                    requestBody.username,
                    password = request.password,
                ),
                useDb,
            )
        } catch (e: Exception) {
            return e.toErrorResult()
        }
    }

    override suspend fun logout() {
        LogHost.log(this, "logout")
        // Rotations are dismissed before the keys they act on are cleared.
        schedulerUtil.dismissRotations()
        clearData()
    }

    /**
     * Authenticates the user, caches the credentials and updates the user profile.
     * Clears the stored key if the server no longer lists it for the user.
     */
    override suspend fun auth(
        request: LoginRequest,
        useDb: Boolean,
    ): KeyResult<Unit, AppError> {
        LogHost.log(this, "auth, use db: $useDb")
        val username: String = request.username
        val password: String = request.password
        try {
            val response: LoginResponse = service.login(
                username,
                password,
            )
            val success = response.success
            if (success == null) {
                return KeyResult.Failure(
                    error = AppError.HttpError(
                        message = response.message,
                    ),
                )
            } else if (!success) {
                LogHost.log(this, "auth request failed")
                return KeyResult.Failure(
                    error = AppError.HttpError(
                        message = response.error,
                    ),
                )
            }
            val profile: SubscriptionState? = mapToUserProfile(
                response.getUser(),
                username,
            )
            // A successful response without a parsable user still fails, with a null error.
            if (profile == null) {
                LogHost.log(this, "could not parse user")
                return KeyResult.Failure(error = null)
            }
            val cachedUser = credentialsSource.loadUser()
            // Any mismatch clears everything from the previous account before the new credentials
            // are saved, including no cached user or a changed password for the same login.
            if (cachedUser?.login != username || credentialsSource.loadUser()?.password != password) {
                LogHost.log(this, "clear old data on new user login")
                clearData()
            }
            val dbKey = keysDao.getKey()
            if (dbKey != null) {
                // The local key is kept only if the server lists a public key with both the same
                // key text and the same id. If the user or key list is null, the key is cleared.
                val keyExists = response.getUser()?.getPublicKeys()?.firstOrNull {
                    it.getKey() == dbKey.publicKey && it.getId() == dbKey.id
                } != null
                if (!keyExists) {
                    LogHost.log(this, "clear keys on auth")
                    keysDao.clear()
                }
            }
            LogHost.log(this, "will save user: $useDb")
            // useDb is passed through to the credentials store. Premium reflects activePaying from
            // the parsed profile.
            credentialsSource.saveUser(
                OvpnUser(
                    login = username,
                    password = password,
                    email = profile.email,
                    premium = profile.activePaying,
                ),
                useDb,
            )
            // postValue delivers asynchronously, so observers may see the profile after Success
            // has been returned.
            userProfileLiveData.postValue(profile)
            return KeyResult.Success(data = null)
        } catch (e: Exception) {
            return e.toErrorResult()
        }
    }

    override suspend fun isUserPresent(): Boolean {
        return credentialsSource.loadUser() != null
    }

    override suspend fun tryLoginWithCachedUser(): KeyResult<Unit, AppError> {
        val cachedUser = credentialsSource.loadUser()
        if (cachedUser != null) {
            LogHost.log(this, "cached user found, will try to auth")
            // Passes false for useDb, so this re-login never requests saving to the database.
            return auth(
                LoginRequest(
                    cachedUser.login,
                    password = cachedUser.password,
                ),
                false,
            )
        }
        LogHost.log(this, "failed to login with cached user: no cached users found")
        // Failure with a null error signals that there are no stored credentials rather than a
        // server error.
        return KeyResult.Failure(error = null)
    }

    override suspend fun isDeviceRooted(): Boolean {
        val isRooted = rootUtil.isRooted()
        LogHost.log(this, "device is rooted: $isRooted")
        return isRooted
    }

    /**
     * HttpExceptions become HttpError with a parsed message. Every other exception is only logged
     * and yields a Failure with a null error, which looks the same as the unparsable-user case.
     */
    private fun Exception.toErrorResult(): KeyResult<Unit, AppError> {
        val error = when (this) {
            is HttpException -> AppError.HttpError(parseErrorMessage(this))
            else -> {
                LogHost.log(this@DefaultUserProfileRepository, "failed to auth: $message ")
                null
            }
        }
        return KeyResult.Failure(
            error = error,
        )
    }
}
