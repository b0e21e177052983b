/*
 * Bridges Retrofit's callback style to a coroutine: the call's outcome resumes the continuation.
 * The whole Response, not its body, is delivered, so error status codes still resume as success.
 */
package app.callback

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that resumes a specified continuation.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<Any?>) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}
