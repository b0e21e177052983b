/*
 * Describes one server that can travel as a Parcel or through Java serialization. The Parcel
 * writer and CREATOR must keep the same field order, and load goes across as a presence flag
 * followed by its value.
 */
package com.brivara.android.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DataCenterServer(
    val publicKey: String,
    val load: Int? = null,
    val endpoint: String,
    val name: String,
    val iso2CountryName: String,
    val city: String?,
    val multihopWireguardPort: Int
) : Parcelable, Serializable {
    /**
     * Two servers count as the same connect target when endpoint and multihop port agree, whatever
     * their key, name or load.
     */
    fun isEqualByConnectParams(other: DataCenterServer): Boolean =
        endpoint == other.endpoint && multihopWireguardPort == other.multihopWireguardPort

    /**
     * Takes the text before the first space, so "Alpha 12" gives "Alpha", and a name with no space
     * comes back whole.
     */
    fun shortName(): String {
        return name.split(" ").firstOrNull() ?: name
    }
    companion object CREATOR : Parcelable.Creator<DataCenterServer> {
        override fun createFromParcel(parcel: Parcel): DataCenterServer {
            return DataCenterServer(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt()!!
            )
        }

        override fun newArray(size: Int): Array<out DataCenterServer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(publicKey)
        // A lone 0 stands for null; otherwise 1 comes first and then the load, which
        // createFromParcel reads only after a non-zero flag.
        if (load == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(load)
        }
        out.writeString(endpoint)
        out.writeString(name)
        out.writeString(iso2CountryName)
        out.writeString(city)
        out.writeInt(multihopWireguardPort)
    }
}
