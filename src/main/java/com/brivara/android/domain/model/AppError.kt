/*
 * A closed set of failure kinds, so a when expression over AppError can be exhaustive.
 */
package com.brivara.android.domain.model

/**
 * Why a repository call failed. Java observers read [message] as a field.
 */
sealed class AppError(@JvmField val message: String? = null) {
    /**
     * Subclasses may override this; by default it returns the same text as message.
     */
    open val originalCall: String? get() = message

    object NetworkUnavailable : AppError()
    object Other : AppError()
    class Generic(message: String? = null) : AppError(message)
    class Unknown : AppError()
    class HttpError(message: String?) : AppError(message)
    class ApiError(message: String?) : AppError(message)
    /**
     * errorMessage is also passed up as message, so both read the same text.
     */
    class RotationError(val errorMessage: String?) : AppError(errorMessage)
}
