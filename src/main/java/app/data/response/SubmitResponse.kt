/*
 * Base reply that other responses extend; each of its three fields stays null when the reply omits
 * it.
 */
package app.data.response

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every API reply: success flag, message and error text.
 */
open class SubmitResponse {
    @SerializedName("success")
    val success: Boolean? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("error")
    val error: String? = null
}
