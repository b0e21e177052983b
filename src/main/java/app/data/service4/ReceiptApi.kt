/*
 * Declares the Retrofit call that posts a receipt validation request as JSON and suspends until
 * the response is parsed.
 */
package app.data.service4

import app.data.response.SubmitResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReceiptApi {

    @Headers("Content-Type: application/json")
    @POST("/v3/api/google-play/validate-receipt")
    suspend fun validateReceipt(@Body request: ValidateReceiptRequest) : SubmitResponse
}
