package app.callback

import a5.m0_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that resumes a specified continuation.
 */
class ContinuationCallback(private val continuation: t8.i_2<Any?>) : Callback<Any?> {

    /**
     * Retrofit calls this for any HTTP status, error codes included; only transport failures reach
     * onFailure.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.n(response)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.n(m0_2.d(t))
    }
}
