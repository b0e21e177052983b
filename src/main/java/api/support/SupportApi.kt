/*
 * Declares a Retrofit call that posts a support request as a URL-encoded form and reads the reply
 * as a SubmitResponse.
 */
package api.support

import app.data.response.SubmitResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SupportApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not relative to the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("/v3/api/client/support/")
    suspend fun sendSupportRequest(

        @Field("email") email: String,
        @Field("username") username: String,
        @Field("message") message: String,
        @Field("logs[android]") logs: String

    ): SubmitResponse
}
