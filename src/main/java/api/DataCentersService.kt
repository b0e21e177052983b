package api

import retrofit2.http.GET

/**
 * Retrieve the data centres the client may connect to.
 */
interface DataCentersService {
    /**
     * Suspends until the reply arrives; a non-2xx status throws instead of returning.
     */
    @GET("v2/api/client/datacenters")
    suspend fun fetchDataCenters(): DataCentersResponse
}
