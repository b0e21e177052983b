package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WireGuardKeyDao {
    /**
     * Keys are stored under the server's key id and the table is cleared before each insert, so
     * the one stored row is read.
     */
    @Query("SELECT * FROM WireGuardKeys LIMIT 1")
    suspend fun getKey(): WireGuardKey?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertKey(key: WireGuardKey)

    @Query("DELETE FROM WireGuardKey")
    fun clear()
}
