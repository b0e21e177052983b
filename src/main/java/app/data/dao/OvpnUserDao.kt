/*
 * Room DAO for OVPNUser: a replacing insert and a full clear that block the caller, plus a
 * suspending read that returns null on an empty table.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OvpnUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: OvpnUser)

    /**
     * Insert replaces only the same login, so several users can exist; this returns just one.
     */
    @Query("SELECT * FROM OVPNUser LIMIT 1")
    suspend fun getUser(): OvpnUser?

    @Query("DELETE FROM OVPNUser")
    fun clear()
}
