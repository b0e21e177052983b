/*
 * Reads and writes the LocalSettings row at id 0: saveSettings inserts or replaces it whole, and
 * each setter updates one column in place.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocalSettingsDao {
    /**
     * Returns null until a row with id 0 has been saved.
     */
    @Query("SELECT * FROM LocalSettings WHERE id = 0")
    suspend fun getSettings(): LocalSettings?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSettings(settings: LocalSettings)

    @Query("DELETE FROM LocalSettings")
    fun clear()

    /**
     * Setters only change an existing row; before saveSettings or after clear, no row matches id 0
     * and nothing changes.
     */
    @Query("UPDATE LocalSettings SET lan_devices = :value WHERE id = 0")
    fun setLanDevices(value: Boolean)

    @Query("UPDATE LocalSettings SET adblock = :value WHERE id = 0")
    fun setAdblock(value: Boolean)

    @Query("UPDATE LocalSettings SET key_regeneration_rate = :value WHERE id = 0")
    fun setKeyRegenerationRate(value: Int)

    @Query("UPDATE LocalSettings SET auto_connect = :value WHERE id = 0")
    fun setAutoConnect(value: Boolean)

    @Query("UPDATE LocalSettings SET ipv6 = :value WHERE id = 0")
    fun setIpv6(value: Boolean)
}
