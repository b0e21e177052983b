/*
 * Registration request body; Gson writes username and password under the annotated JSON keys.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    private val password: String
) {
}
