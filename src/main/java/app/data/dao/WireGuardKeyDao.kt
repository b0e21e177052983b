package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WireGuardKeyDao {
    /**
     * Only id 0 is read, so a key must be inserted with id 0 to be found.
     */
    @Query("SELECT * FROM WireGuardKey WHERE id = 0")
    suspend fun getKey(): WireGuardKey?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertKey(key: WireGuardKey)

    @Query("DELETE FROM WireGuardKey")
    fun clear()
}
