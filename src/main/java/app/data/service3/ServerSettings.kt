/*
 * Gson model of an account's add-ons, holding optional multihop settings.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

class ServerSettings {
    @SerializedName("multihop")
    private var multihop: MultihopSettings? = null
}
