/*
 * Gives suspend and observable access to the key. The last three methods are defaults that only
 * forward to the first four, so implementers override just those four.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.data.dao.WireGuardKey
import com.brivara.android.domain.model.AppError
import result.KeyResult

/**
 * The user's WireGuard key: created on the server when missing, rotated when too old.
 */
interface KeyRepository {
    /**
     * A KeyResult carries either the key as Success or an AppError as Failure, instead of
     * throwing.
     */
    suspend fun getKey(): KeyResult<WireGuardKey, AppError>
    fun getKeyLiveData(): LiveData<WireGuardKey>
    suspend fun rotateKey(): KeyResult<WireGuardKey, AppError>
    suspend fun removeKey(): Boolean

    // The names the screens call.
    fun observeKey(): LiveData<WireGuardKey> = getKeyLiveData()
    suspend fun regenerate(): KeyResult<WireGuardKey, AppError> = rotateKey()
    suspend fun deleteKeys(): Boolean = removeKey()
}
