package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: OVPNUser)

    /**
     * Insert replaces only the same login, so several users can exist; this returns just one.
     */
    @Query("SELECT * FROM OVPNUser LIMIT 1")
    suspend fun getUser(): OVPNUser?

    @Query("DELETE FROM OVPNUser")
    fun clear()
}
