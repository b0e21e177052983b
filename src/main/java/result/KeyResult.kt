/*
 * Holds either data or an error, so callers branch on Success or Failure.
 */
package result

import com.brivara.android.domain.model.AppError

/**
 * The outcome of a repository call: data on success, an optional [AppError] on failure.
 */
sealed class KeyResult<out T, out E : AppError> {
    data class Success<out T>(@JvmField val data: T?) : KeyResult<T, Nothing>() {
        /**
         * value hands data back unchecked, so a Success holding null yields null here.
         */
        @Suppress("UNCHECKED_CAST")
        val value: T get() = data as T
    }

    data class Failure<out E : AppError>(@JvmField val error: E? = null) : KeyResult<Nothing, E>()
}
