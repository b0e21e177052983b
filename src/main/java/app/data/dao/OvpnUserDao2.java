/*
 * Keeps a user record with login, password, email and a premium flag in a Room table, and reads it
 * back. insertUser writes the record with INSERT OR REPLACE, getUser loads the first row as a
 * coroutine, and clear deletes all rows. Each write must run off the main thread and outside a
 * suspending transaction. It runs in its own transaction, which rolls back if the statement
 * throws.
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

public final class OvpnUserDao2 implements OvpnUserDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<OvpnUser> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public OvpnUserDao2(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<OvpnUser>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final OvpnUser entity) {
                if (entity.login == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.login);
                }
                if (entity.password == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.password);
                }
                if (entity.email == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.email);
                }
                stmt.bindLong(4, (long)(entity.premium ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // Which existing row a new insert replaces depends on the table's primary key or
                // unique constraint, which this statement does not name.
                return "INSERT OR REPLACE INTO `OVPNUser` (`login`,`password`,`email`,`premium`) VALUES (?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Clears the whole table; getUser then returns null.
                return "DELETE from ovpnuser";
            }
        };
    }

    @Override
    public void insertUser(final OvpnUser ovpnUser) {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // no partial record is left behind.
        db2.beginTransaction();
        try {
            this.insertAdapter.insert(ovpnUser);
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
        }
    }

    @Override
    public Object getUser(final Continuation<? super OvpnUser> continuation) {
        // LIMIT 1 with no ORDER BY reads only the first row SQLite yields, and any other rows are
        // ignored.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ovpnuser LIMIT 1", 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Callable<OvpnUser> callable = new Callable<OvpnUser>() {
            @Override
            public OvpnUser call() {
                final Cursor cursor = DBUtil.query(OvpnUserDao2.this.database, query, false, null);
                try {
                    final OvpnUser ovpnUser = null;
                    // getColumnIndexOrThrow throws if a named column is missing from the result,
                    // which fails the whole read.
                    final int loginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login");
                    final int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
                    final int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    final int premiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premium");
                    OvpnUser user = ovpnUser;
                    // An empty table skips this block, and the method returns null. Each text
                    // column is checked with isNull first, so a stored NULL comes back as a null
                    // field.
                    if (cursor.moveToFirst()) {
                        String login;
                        if (cursor.isNull(loginIndex)) {
                            login = null;
                        } else {
                            login = cursor.getString(loginIndex);
                        }
                        String password;
                        if (cursor.isNull(passwordIndex)) {
                            password = null;
                        } else {
                            password = cursor.getString(passwordIndex);
                        }
                        String email = null;
                        if (!cursor.isNull(emailIndex)) {
                            email = cursor.getString(emailIndex);
                        }
                        // premium reads as true for any non-zero integer, matching the 1 or 0 that
                        // bind writes.
                        user = new OvpnUser(login, password, email, cursor.getInt(premiumIndex) != 0);
                    }
                    return user;
                } finally {
                    // Runs on both success and exception, so the cursor is always closed and the
                    // pooled query returned.
                    cursor.close();
                    query.release();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public void clear() {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // The write order matches the other DAOs: acquire the shared statement, run it in a
        // transaction, then end the transaction before releasing the statement for reuse.
        final SupportSQLiteStatement statement = this.deleteStatement.acquire();
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.deleteStatement.release(statement);
        }
    }
}
