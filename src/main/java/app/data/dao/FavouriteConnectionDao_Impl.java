/*
 * Room-backed storage for favourite connections in favourites_connection_params_table. Writes go
 * through a cached insert adapter and a shared delete statement, each inside a blocking
 * transaction that commits only when the statement returns normally and rolls back otherwise.
 * Reads run through CoroutinesRoom off the caller's thread and map every cursor row to a
 * FavouriteConnectionParams, keeping NULL columns as null. The blocking methods must be called off
 * the main thread and outside a suspending transaction, which the asserts at their start enforce.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

/**
 * Room access to favourites_connection_params_table. It offers one insert-or-replace, one read of
 * every row, and one delete keyed by country and server name.
 */
public final class FavouriteConnectionDao_Impl implements FavouriteConnectionDao {
    /**
     * Shared by the adapter, the delete statement and every method, which all open their
     * transactions on it.
     */
    public final RoomDatabase database;
    /**
     * Compiles the INSERT once and reuses it; each insert call binds a fresh entity into it.
     */
    public final EntityInsertionAdapter<FavouriteConnectionParams> insertAdapter;
    /**
     * One compiled DELETE reused across calls; acquire and release must pair so the next caller
     * can take it.
     */
    public final SharedSQLiteStatement deleteStatement;

    public FavouriteConnectionDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FavouriteConnectionParams>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final FavouriteConnectionParams entity) {
                // Bind indexes 1 to 7 follow the column list in createQuery. Reordering either
                // side shifts every value into the wrong column.
                stmt.bindLong(1, (long) entity.id);
                // Example: an entity with cityName null and multihopWireguardPort 443 binds NULL
                // at index 3 and 443 at index 7.
                if (entity.isoCountryName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.isoCountryName);
                }
                if (entity.cityName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.cityName);
                }
                if (entity.serverPublicKey == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.serverPublicKey);
                }
                if (entity.endpoint == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.endpoint);
                }
                // The serverShortName field is written to the serverName column, and
                // getFavouriteConnections reads it back from that column.
                if (entity.serverShortName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.serverShortName);
                }
                // The port is a boxed Integer, so null maps to NULL and is read back as null, not
                // 0.
                if (entity.multihopWireguardPort == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, (long) entity.multihopWireguardPort);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so the column's own rule for a NULL id
                // applies. Any other id, say 5, is written as 5 and, under OR REPLACE, replaces a
                // row already holding that key.
                return "INSERT OR REPLACE INTO `favourites_connection_params_table` (`id`,`iso_country_name`,`cityName`,`serverPublicKey`,`endpoint`,`serverName`,`multihopWireguardPort`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Built once here; deleteFavourite acquires it per call and binds both placeholders each
        // time.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // iso_country_name is compared with =, so a NULL argument never matches.
                // serverName is compared with IS, so a NULL argument matches rows whose serverName
                // is NULL.
                return "DELETE from favourites_connection_params_table where iso_country_name = ? and serverName is ?";
            }
        };
        // Constructed without being kept.
        new AtomicBoolean(false);
    }

    @Override
    public void insertFavouriteConnection(final FavouriteConnectionParams connectionParams) {
        final RoomDatabase db = this.database;
        // Room's guard against a blocking call made while a suspending transaction is open.
        db.assertNotSuspendingTransaction();
        final RoomDatabase db2 = this.database;
        // Throws on the main thread unless the database allows main-thread queries.
        db2.assertNotMainThread();
        db2.beginTransaction();
        // j() sits in finally so it runs even if the insert throws. n() is reached only when the
        // insert returns normally.
        try {
            // The adapter acquires its cached statement, binds this entity into it and executes
            // the insert.
            this.insertAdapter.insert(connectionParams);
            // Reached only if insert returns; if it throws, the transaction ends unmarked and
            // endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
        }
    }

    /**
     * Seen from Java, a suspend function returns Object: either the finished list or the
     * suspension marker, with the list then delivered through the continuation.
     */
    @Override
    public Object getFavouriteConnections(final Continuation<? super List<FavouriteConnectionParams>> continuation) {
        // Borrowed from Room's shared query pool with zero arguments; the callable's finally hands
        // it back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favourites_connection_params_table", 0);
        // A fresh signal per call, so cancelling one read cannot affect another.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Callable<List<FavouriteConnectionParams>> callable = new Callable<List<FavouriteConnectionParams>>() {
            @Override
            public List<FavouriteConnectionParams> call() {
                // The cursor and the pooled query are both released in finally. The query must not
                // be used after that, so this callable runs once per call.
                final Cursor cursor = DBUtil.query(FavouriteConnectionDao_Impl.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name, so column order in the table does not
                    // matter; a missing column throws.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int isoCountryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iso_country_name");
                    final int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
                    final int serverPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverPublicKey");
                    final int endpointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endpoint");
                    final int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
                    final int multihopWireguardPortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "multihopWireguardPort");
                    // getCount sizes the list up front. An empty table yields an empty list, never
                    // null.
                    final ArrayList list = new ArrayList(cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits each row once and
                    // does nothing on an empty cursor.
                    while (cursor.moveToNext()) {
                        // id is read as a plain int, with no null branch like the other columns.
                        final int id = cursor.getInt(idIndex);
                        String isoCountryName;
                        if (cursor.isNull(isoCountryNameIndex)) {
                            isoCountryName = null;
                        } else {
                            isoCountryName = cursor.getString(isoCountryNameIndex);
                        }
                        String cityName;
                        if (cursor.isNull(cityNameIndex)) {
                            cityName = null;
                        } else {
                            cityName = cursor.getString(cityNameIndex);
                        }
                        String serverPublicKey;
                        if (cursor.isNull(serverPublicKeyIndex)) {
                            serverPublicKey = null;
                        } else {
                            serverPublicKey = cursor.getString(serverPublicKeyIndex);
                        }
                        String endpoint;
                        if (cursor.isNull(endpointIndex)) {
                            endpoint = null;
                        } else {
                            endpoint = cursor.getString(endpointIndex);
                        }
                        String serverName;
                        if (cursor.isNull(serverNameIndex)) {
                            serverName = null;
                        } else {
                            serverName = cursor.getString(serverNameIndex);
                        }
                        Integer multihopWireguardPort;
                        if (cursor.isNull(multihopWireguardPortIndex)) {
                            multihopWireguardPort = null;
                        } else {
                            // Example: a stored port of 443 becomes Integer 443, while NULL stays
                            // null rather than 0.
                            multihopWireguardPort = cursor.getInt(multihopWireguardPortIndex);
                        }
                        // Arguments follow the order of the column reads; several are Strings, so
                        // swapping two would still compile and silently mix up the fields.
                        list.add(new FavouriteConnectionParams(id, isoCountryName, cityName, serverPublicKey, endpoint, serverName, multihopWireguardPort));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        };
        // The rows arrive through the continuation. The cancellation signal lets a cancelled
        // coroutine stop the running query.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    // Deletes the entries matching the country name and server name.
    @Override
    public void deleteFavourite(final String isoCountryName, final String serverName) {
        // Example: deleteFavourite("SE", null) removes SE rows whose serverName is NULL but keeps
        // a row whose serverName is "se1".
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // Taken before binding; both placeholders are bound on every call, so no value from an
        // earlier call stays in the shared statement.
        final SupportSQLiteStatement statement = this.deleteStatement.acquire();
        // A null isoCountryName is bound as NULL, and because of the = comparison the call then
        // deletes nothing.
        if (isoCountryName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, isoCountryName);
        }
        if (serverName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, serverName);
        }
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        // The delete runs in its own transaction and is committed only if executeUpdateDelete
        // returns.
        db2.beginTransaction();
        try {
            // The returned row count is dropped, so a call that matches nothing finishes the same
            // way as one that deletes rows.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            // The shared statement goes back for reuse only after j(), on both the normal and the
            // exception path.
            this.deleteStatement.release(statement);
        }
    }
}
