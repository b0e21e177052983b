/*
 * The local settings, kept as one row that LocalSettingsDao reads and updates under id 0.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Column names here must match those used in LocalSettingsDao's UPDATE queries and the migrations,
 * such as auto_connect.
 */
@Entity
data class LocalSettings(
    @PrimaryKey
    @JvmField val id: Int = 0,

    @ColumnInfo(name = "lan_devices")
    @JvmField val lanDevices: Boolean,

    @ColumnInfo(name = "key_regeneration_rate")
    @JvmField val keyRegenerationRate: Int = 14,

    @ColumnInfo
    @JvmField val adblock: Boolean,

    @ColumnInfo
    @JvmField val ipv6: Boolean,

    @ColumnInfo(name = "auto_connect")
    @JvmField val autoConnect: Boolean,
)
