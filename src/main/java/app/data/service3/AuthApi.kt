/*
 * Declares Retrofit calls for registering an account, sent as a JSON body, and for logging in,
 * sent as form fields.
 */
package app.data.service3

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {
    @POST("v3/api/auth/register/")
    suspend fun register(@Body request: RegisterRequest): RegisterResponse

    /**
     * The login reply is parsed as a LoginResponse, which carries the user account.
     */
    @POST("v2/api/client/")
    @FormUrlEncoded
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): LoginResponse
}
