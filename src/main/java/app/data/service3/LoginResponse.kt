/*
 * Gson model of a login reply: the inherited submit fields plus the nested user account, readable
 * through a getter.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

import app.data.response.SubmitResponse

class LoginResponse : SubmitResponse() {
    @SerializedName("user")
    private var user: UserAccount? = null

    fun getUser(): UserAccount? {
        return user
    }
}
