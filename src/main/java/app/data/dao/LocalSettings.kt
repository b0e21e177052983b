package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Single-row table: the DAO reads and updates only id 0, so keep the default id.
 */
@Entity
data class LocalSettings(
    @PrimaryKey
    val id: Int = 0,

    @ColumnInfo
    val lanDevices: Boolean,

    @ColumnInfo(name = "key_regeneration_rate")
    val keyRegenerationRate: Int = 14,

    @ColumnInfo
    val adblock: Boolean,

    @ColumnInfo
    val ipv6: Boolean,

    @ColumnInfo(name = "auto_connect")
    val autoConnect: Boolean,
)
