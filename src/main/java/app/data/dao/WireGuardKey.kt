/*
 * One WireGuard key pair with its assigned IPv4 and IPv6 addresses and a timestamp, keyed by id.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WireGuardKey(
    @PrimaryKey
    @JvmField val id: Int,

    @ColumnInfo(name = "private_key")
    @JvmField val privateKey: String?,

    @ColumnInfo(name = "public_key")
    @JvmField val publicKey: String,

    @ColumnInfo(name = "ipv4")
    @JvmField val ipv4: String,

    @ColumnInfo(name = "ipv6")
    @JvmField val ipv6: String,

    @ColumnInfo(name = "timestamp")
    @JvmField val timestamp: Long,
) {
    /**
     * Masks the private key so printing or logging the record never shows it, unlike the generated
     * data class toString.
     */
    override fun toString(): String {
        return "WireGuardKey(id=$id, privateKey=XXX, publicKey=$publicKey, ipv4=$ipv4, ipv6=$ipv6, timestamp=$timestamp)"
    }
}
