/*
 * Holds the credentials and receipt that Gson turns into the validation request body, under the
 * JSON keys named in each annotation.
 */
package app.data.service4

import com.google.gson.annotations.SerializedName
import com.brivara.android.data.entity.Receipt

data class ValidateReceiptRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("receipt") val receipt: Receipt
) {
    override fun toString(): String =
        "ValidateReceiptRequestBody(username=$username, password=$password, receipt=$receipt)"
}
