/*
 * Keeps one WireGuard key for the current user: it reads the stored key from the DAO, creates one
 * through ApiKeyService when none is stored, and rotates it through the service once it is older
 * than the configured lifetime. getKey calls tryGetKey(true), which may call rotateKey, and
 * rotateKey in turn calls tryGetKey(false), so the age check runs only once per call chain. Each
 * successful create or rotate goes through saveKeyResponse, which replaces the stored row and
 * posts it to keyLiveData, and then schedules the next rotation. removeKey asks the server to
 * delete the key first and clears local data only once the server reports success.
 */
package com.brivara.android.data.repository.keys

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.UserSessionStore
import com.wireguard.crypto.KeyPair as WireGuardKeyPair
import app.data.dao.OvpnUser
import app.data.dao.WireGuardKey
import app.data.dao.WireGuardKeyDao
import app.data.service.ApiKeyInfo
import app.data.service.ApiKeyService
import app.logging.FileLogger
import app.logging.LogHost.LogWriter
import app.repository.KeyRepository
import com.brivara.android.domain.model.AppError
import result.KeyResult
import app.rotation.KeyRotationScheduler
import app.util.toMillis
import com.brivara.android.data.repository.common.CachedUserRepository
import factory.LocalSettingsRepository
import retrofit2.HttpException

class DefaultKeysRepository(
    currentUserSource: UserSessionStore,
    loggingUtil: FileLogger,
    private val keysDao: WireGuardKeyDao,
    private val service: ApiKeyService,
    private val localSettingsRepository: LocalSettingsRepository,
    private val jobSchedulerUtil: KeyRotationScheduler
) : CachedUserRepository(currentUserSource, loggingUtil), KeyRepository {

    /**
     * Holds the latest key for observers; it is written with postValue in both tryGetKey and
     * saveKeyResponse, so suspend callers need not be on the main thread.
     */
    private val keyLiveData = MutableLiveData<WireGuardKey>()

    /**
     * Returns false when there is no user or the server deletion fails, so callers can tell a
     * failed removal apart from a completed one.
     */
    override suspend fun removeKey(): Boolean {
        LogWriter.log(this@DefaultKeysRepository, "removeKey()")

        val user = credentialsSource.loadUser()
        if (user == null) {
            LogWriter.log(this@DefaultKeysRepository, "no user found")
            return false
        }

        val key = keysDao.getKey()
        if (key == null) {
            LogWriter.log(this@DefaultKeysRepository, "no key found")
            // Nothing to remove, as for a user who never connected: the logout may go on.
            return true
        }

        // The local row is cleared only after the server confirms deletion, so a failed request
        // leaves the key stored for another attempt.
        return if (requestRemoveKey(key.id, user)) {
            LogWriter.log(this@DefaultKeysRepository, "clear keys data")
            keysDao.clear()
            true
        } else false
    }

    override suspend fun getKey(): KeyResult<WireGuardKey, AppError> {
        return tryGetKey(true)
    }

    override fun getKeyLiveData(): LiveData<WireGuardKey> {
        return keyLiveData
    }

    override suspend fun rotateKey(): KeyResult<WireGuardKey, AppError> {
        LogWriter.log(this@DefaultKeysRepository, "rotate key")

        val user = credentialsSource.loadUser()
        if (user == null) {
            LogWriter.log(this@DefaultKeysRepository, "error getting current user")
            return KeyResult.Failure(null)
        }

        // Passing false skips the age check, which would otherwise call rotateKey again without
        // end. If no key is stored, this call creates one and schedules a rotation, and the code
        // below then regenerates that new key at once.
        val dbKeyResult = tryGetKey(false)
        if (dbKeyResult is KeyResult.Failure) return dbKeyResult

        // This covers a result that is neither Failure nor Success.
        val dbKey = (dbKeyResult as? KeyResult.Success)?.data ?: return KeyResult.Failure(null)

        // The key pair is generated on the device. Only the public half goes to the server, and
        // the private half is kept for saveKeyResponse to store.
        val newKeyPair = WireGuardKeyPair()
        val newPrivateKey = newKeyPair.privateKey.toBase64()
        val newPublicKey = newKeyPair.publicKey.toBase64()
        LogWriter.log(this@DefaultKeysRepository, "new key public key: $newPublicKey")

        return try {
            val response = service.regenerateKey(
                keyId = dbKey.id,
                username = user.login,
                password = user.password,
                publicKey = newPublicKey
            )

            val rotateResult = saveKeyResponse(response, newPrivateKey)
            if (rotateResult is KeyResult.Success) {
                scheduleRotation()
            }

            rotateResult
        } catch (e: Exception) {
            // An HttpException becomes a RotationError carrying mapHttpError's text, and its error
            // body is written to the log file. Any other exception yields Failure(null).
            when (e) {
                is HttpException -> {
                    loggingUtil.logToFile(e.response()?.errorBody())
                    LogWriter.log(this@DefaultKeysRepository, e.message())
                    LogWriter.log(this@DefaultKeysRepository, "key rotation error code: ${e.code()}")
                    KeyResult.Failure(AppError.RotationError(errorMessage = mapHttpError(e)))
                }
                else -> {
                    LogWriter.log(this@DefaultKeysRepository, "failed to rotate key: ${e.message}")
                    KeyResult.Failure(null)
                }
            }
        }
    }

    private suspend fun tryGetKey(checkLifetime: Boolean): KeyResult<WireGuardKey, AppError> {
        LogWriter.log(this@DefaultKeysRepository, "try get key")

        val user = credentialsSource.loadUser()
        if (user == null) {
            LogWriter.log(this@DefaultKeysRepository, "error getting current user")
            return KeyResult.Failure(null)
        }

        var dbKey = keysDao.getKey()

        if (dbKey == null) {
            val newKeyPair = WireGuardKeyPair()
            val newPrivateKey = newKeyPair.privateKey.toBase64()
            val newPublicKey = newKeyPair.publicKey.toBase64()

            return try {
                LogWriter.log(this@DefaultKeysRepository, "add new key")

                val response = service.createKey(user.login, user.password, newPublicKey)
                val addResult = saveKeyResponse(response, newPrivateKey)
                if (addResult is KeyResult.Success) {
                    scheduleRotation()
                }

                addResult
            } catch (e: Exception) {
                LogWriter.log(this@DefaultKeysRepository, "error adding new key")
                // Only an HTTP 422 reply becomes an ApiError. Network and other failures give
                // Failure(null).
                KeyResult.Failure(if (e is HttpException && e.code() == 422) AppError.ApiError(mapHttpError(e)) else null)
            }
        } else {
            if (checkLifetime) {
                val settings = localSettingsRepository.getSettings()
                // The key counts as outdated when its age is greater than the lifetime. For
                // example, if keyLifetime converts to 604,800,000 ms (7 days) and the key was
                // saved 691,200,000 ms (8 days) ago, the age is larger and the key is rotated.
                val outdated = settings.keyLifetime.toMillis() < (System.currentTimeMillis() - dbKey.timestamp)

                LogWriter.log(
                    this@DefaultKeysRepository,
                    "current key is ${if (outdated) "" else "not "}outdated"
                )

                // The caller gets the rotation's result, including its failure, in place of the
                // old key.
                if (outdated) return rotateKey()
            }

            keyLiveData.postValue(dbKey)
            return KeyResult.Success(dbKey)
        }
    }

    private fun saveKeyResponse(
        response: ApiKeyInfo,
        privateKey: String
    ): KeyResult<WireGuardKey, AppError> {
        val id = response.key?.id
        val ipv4 = response.key?.ipv4
        val ipv6 = response.key?.ipv6
        val publicKey = response.key?.publicKey

        // If the reply lacks success == true or any of these four fields, nothing is stored and
        // the old row stays as it was.
        if (response.success != true || id == null || ipv4 == null || ipv6 == null || publicKey == null) {
            return KeyResult.Failure(null)
        }

        val dbKey = WireGuardKey(
            id = id,
            privateKey = privateKey,
            publicKey = publicKey,
            ipv4 = ipv4,
            ipv6 = ipv6,
            timestamp = System.currentTimeMillis()
        )

        // Clearing the table before the insert keeps a single row, which is the one keysDao.getKey
        // returns afterwards.
        keysDao.clear()
        keysDao.insertKey(dbKey)

        keyLiveData.postValue(dbKey)

        return KeyResult.Success(dbKey)
    }

    /**
     * The credentials are sent as a username/password map. A thrown exception and a reply without
     * success == true both count as not removed.
     */
    private suspend fun requestRemoveKey(keyId: Int, user: OvpnUser): Boolean {
        return try {
            val params = mapOf("username" to user.login, "password" to user.password)

            val removeResponse = service.deleteKey(keyId = keyId, params = params)

            val removed = removeResponse.success == true

            if (removed) {
                LogWriter.log(this@DefaultKeysRepository, "key removed")
            } else {
                LogWriter.log(this@DefaultKeysRepository, "key couldn't be removed")
            }

            removed
        } catch (e: Exception) {
            LogWriter.log(this@DefaultKeysRepository, "key couldn't be removed due to request fail")
            false
        }
    }

    private suspend fun scheduleRotation() {
        LogWriter.log(this@DefaultKeysRepository, "schedule rotation")
        val settings = localSettingsRepository.getSettings()
        // The delay passed to the scheduler is the same lifetime in milliseconds that tryGetKey
        // compares against.
        jobSchedulerUtil.scheduleKeyRotation(settings.keyLifetime.toMillis())
    }

}
