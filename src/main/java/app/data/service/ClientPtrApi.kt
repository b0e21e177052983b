package app.data.service

import retrofit2.http.GET

/**
 * Retrieve the client's IP address.
 */
interface ClientPtrApi {
    /**
     * Suspends until the reply arrives; a non-2xx status throws instead of returning.
     */
    @GET("v2/api/client/ptr")
    suspend fun getClientPtr(): IpResponse
}
