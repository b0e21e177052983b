/*
 * Room queries for saved favourite connections: insert or replace one, delete one by country and
 * server, and read all rows as FavouriteConnectionParams.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavouriteConnectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavouriteConnection(connection: FavouriteConnectionParams)

    /**
     * IS rather than = also matches NULL, so passing a null serverName deletes the favourite saved
     * with no server.
     */
    @Query("DELETE FROM favourites_connection_params_table WHERE iso_country_name = :isoCountryName AND serverName IS :serverName")
    fun deleteFavourite(isoCountryName: String, serverName: String?)

    @Query(
        """
        SELECT id, isoCountryName, cityName, serverPublicKey,
            endpoint, serverShortName, multihopWireguardPort FROM FavouriteConnection
    """
    )
    suspend fun getFavouriteConnections(): List<FavouriteConnectionParams>
}
