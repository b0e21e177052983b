/*
 * Room-backed storage for the WireGuard key in the WireGuardKeys table. insertKey and clear block
 * and each run one statement inside a transaction that rolls back if the statement throws; getKey
 * suspends and maps at most one row. All three share the one database, insert adapter and delete
 * statement built in the constructor.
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

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room access to the WireGuardKeys table, which holds the one key the app uses: insert-or-replace,
 * read the first row, delete every row.
 */
public final class WireGuardKeyDao_Impl implements WireGuardKeyDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<WireGuardKey> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public WireGuardKeyDao_Impl(final RoomDatabase database) {
        this.database = database;
        // Binds six values in the order of the column list in createQuery; reordering either side
        // puts values in the wrong columns.
        this.insertAdapter = new EntityInsertionAdapter<WireGuardKey>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final WireGuardKey entity) {
                stmt.bindLong(1, entity.id);
                // Only privateKey has a NULL branch; the other five values are always bound with
                // bindString or bindLong.
                if (entity.privateKey == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.privateKey);
                }
                stmt.bindString(3, entity.publicKey);
                stmt.bindString(4, entity.ipv4);
                stmt.bindString(5, entity.ipv6);
                // timestamp is bound as a long and read back with getLong, so its full 64-bit
                // range survives.
                stmt.bindLong(6, entity.timestamp);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `WireGuardKeys` (`id`,`privateKey`,`publicKey`,`ipv4`,`ipv6`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WireGuardKeys";
            }
        };
    }

    @Override
    public void insertKey(final WireGuardKey key) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(key);
            // Marked successful only after insert returns, so a failing insert is rolled back by
            // endTransaction.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even when the delete throws.
        final SupportSQLiteStatement statement = deleteStatement.acquire();
        database.beginTransaction();
        try {
            // No WHERE clause, so every key row is removed; an empty table is not an error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    @Override
    public Object getKey(final Continuation<? super WireGuardKey> continuation) {
        // Pooled query with no arguments; LIMIT 1 means at most one row ever reaches the cursor.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WireGuardKeys LIMIT 1", 0);
        final Callable<WireGuardKey> callable = new Callable<WireGuardKey>() {
            @Override
            public WireGuardKey call() {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // An empty table gives no first row, so the read resumes with null.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Looked up once because the null check and the read both need it.
                    final int privateKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privateKey");
                    return new WireGuardKey(
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                            cursor.isNull(privateKeyIndex) ? null : cursor.getString(privateKeyIndex),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "publicKey")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ipv4")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ipv6")),
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")));
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        };
        // Each call gets its own cancellation signal, and false runs the read outside a
        // transaction.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), callable, continuation);
    }
}
