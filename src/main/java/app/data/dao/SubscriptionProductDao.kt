/*
 * Caches subscription products: insertAll replaces rows with matching ids, getAll reads them in no
 * defined order, and clear empties the table.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SubscriptionProductDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(products: List<SubscriptionProductDbEntity>)

    @Query("SELECT * FROM SubscriptionProductDbEntity")
    suspend fun getAll(): List<SubscriptionProductDbEntity>

    @Query("DELETE FROM SubscriptionProductDbEntity")
    fun clear()
}
