/*
 * Loading and Loaded are singletons; Error carries an AppError that may be null.
 */
package state

import com.brivara.android.domain.model.AppError

/**
 * The progress of a screen's background task.
 */
sealed class LoadState {
    object Loading : LoadState()
    object Loaded : LoadState()
    class Error(@JvmField val error: AppError?) : LoadState()
}
