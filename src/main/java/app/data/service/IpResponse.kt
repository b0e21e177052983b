/*
 * Adds the client IP from getClientPtr; it stays null when the JSON omits "ip".
 */
package app.data.service

import app.data.response.SubmitResponse
import com.google.gson.annotations.SerializedName

class IpResponse : SubmitResponse() {

    @SerializedName("ip")
    val ip: String? = null
}
