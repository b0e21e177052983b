/*
 * Gson model of the multihop add-on, holding an active flag and a list of ports.
 */
package app.data.service3

import com.google.gson.annotations.SerializedName

class MultihopSettings {
    @SerializedName("active")
    private var active = false

    @SerializedName("ports")
    private var ports: IntArray? = null
}
