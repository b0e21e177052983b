/*
 * Declares suspend Retrofit calls that create, delete and regenerate API keys under v3/api/keys.
 * Create and regenerate send credentials as form fields and return ApiKeyInfo.
 */
package app.data.service

import app.data.response.SubmitResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Manage API keys.
 */
interface ApiKeyService {
    @FormUrlEncoded
    @POST("v3/api/keys/")
    suspend fun createKey(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("key") key: String
    ): ApiKeyInfo

    @HTTP(method = "DELETE", path = "v3/api/keys/{id}", hasBody = true)
    suspend fun deleteKey(@Path("id") keyId: Int, @Body params: Map<String, String>): SubmitResponse

    /**
     * publicKey goes out under the same "key" field that createKey uses.
     */
    @FormUrlEncoded
    @POST("v3/api/keys/{id}/regenerate")
    suspend fun regenerateKey(
        @Path("id") keyId: Int,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("key") publicKey: String
    ): ApiKeyInfo
}
