package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default 0 matches the premium migration, so existing rows read as non-premium.
 */
@Entity
data class OVPNUser(
    @PrimaryKey
    val login: String,

    @ColumnInfo
    val password: String,

    @ColumnInfo
    val email: String?,

    @ColumnInfo(defaultValue = "0")
    val premium: Boolean,
)
