/*
 * The stored account, keyed by login; email arrives with schema version 2 and premium with version
 * 3.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class OvpnUser(
    @PrimaryKey
    @JvmField val login: String,

    @ColumnInfo
    @JvmField val password: String,

    @ColumnInfo
    @JvmField val email: String?,

    @ColumnInfo(defaultValue = "0")
    @JvmField val premium: Boolean,
)
