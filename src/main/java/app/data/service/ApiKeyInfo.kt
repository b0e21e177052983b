/*
 * Adds the key returned by createKey and regenerateKey to SubmitResponse.
 */
package app.data.service

import app.data.response.SubmitResponse
import com.google.gson.annotations.SerializedName

class ApiKeyInfo : SubmitResponse() {

    @SerializedName("key")
    val key: ApiKey? = null
}
