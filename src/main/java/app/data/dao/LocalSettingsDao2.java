/*
 * Stores and reads the app's local settings in a Room table through hand-bound SQLite statements.
 * saveSettings writes a whole LocalSettings entity with INSERT OR REPLACE, each setter rewrites
 * one column with its own reused UPDATE statement, and clear deletes every row. Every write first
 * checks that it is off the main thread and outside a suspending transaction. It then runs inside
 * its own transaction, which commits only when the statement finishes without throwing.
 * getSettings is the only read: it runs as a coroutine on Room's executor and returns the first
 * row, or null when there is none.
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
 * Holds one compiled statement per kind of write, so repeated calls reuse that statement instead
 * of compiling the SQL again; all of them work against the one database passed to the constructor.
 */
public final class LocalSettingsDao2 implements LocalSettingsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LocalSettings> insertAdapter;
    public final SharedSQLiteStatement updateLanDevices;
    public final SharedSQLiteStatement updateAdblock;
    public final SharedSQLiteStatement updateIpv6;
    public final SharedSQLiteStatement updateAutoConnect;
    public final SharedSQLiteStatement updateKeyRegenerationRate;
    public final SharedSQLiteStatement deleteAll;

    public LocalSettingsDao2(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LocalSettings>(database) {
            // Positions 1 to 6 must stay in step with the column list in createQuery. The id and
            // rate are bound as integers, and each boolean is bound as 1 or 0.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final LocalSettings entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindLong(2, (long)(entity.lanDevices ? 1 : 0));
                stmt.bindLong(3, entity.keyRegenerationRate);
                stmt.bindLong(4, (long)(entity.adblock ? 1 : 0));
                stmt.bindLong(5, (long)(entity.ipv6 ? 1 : 0));
                stmt.bindLong(6, (long)(entity.autoConnect ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // The table is named LocalSettings here and localsettings elsewhere. SQLite
                // matches table names without regard to case, so both name one table. The id is
                // written as given, so saving id 0 again replaces its row.
                return "INSERT OR REPLACE INTO `LocalSettings` (`id`,`lan_devices`,`key_regeneration_rate`,`adblock`,`ipv6`,`auto_connect`) VALUES (?,?,?,?,?,?)";
            }
        };
        // None of these UPDATE statements has a WHERE clause, so each setter changes its column in
        // every row of the table. On an empty table it changes nothing and raises no error, so the
        // value is not kept anywhere.
        this.updateLanDevices = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE localsettings SET lan_devices=?";
            }
        };
        this.updateAdblock = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE localsettings SET adblock=?";
            }
        };
        this.updateIpv6 = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE localsettings SET ipv6=?";
            }
        };
        this.updateAutoConnect = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE localsettings SET auto_connect=?";
            }
        };
        this.updateKeyRegenerationRate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE localsettings SET key_regeneration_rate=?";
            }
        };
        // Removes every row; after this, getSettings returns null until saveSettings writes a row
        // again.
        this.deleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from localsettings";
            }
        };
    }

    @Override
    public void saveSettings(final LocalSettings settings) {
        // The two assertions throw when the call is made on the main thread or from inside a
        // suspending Room transaction, so callers must run this on a background thread.
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the write back.
        db2.beginTransaction();
        try {
            this.insertAdapter.insert(settings);
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
        }
    }

    @Override
    public void setLanDevices(final boolean enabled) {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction, so the next caller can reuse the same compiled statement
        // even when this one failed.
        final SupportSQLiteStatement statement = this.updateLanDevices.acquire();
        int i;
        // true is stored as 1 and false as 0, matching how insertAdapter writes the flag and how
        // getSettings reads any non-zero value back as true.
        if (enabled) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(1, (long)i);
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.updateLanDevices.release(statement);
        }
    }

    @Override
    public void setKeyRegenerationRate(final int rate) {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateKeyRegenerationRate.acquire();
        // The rate is bound as a long with no range check; for example, 30 is written as the
        // integer 30 into every row.
        statement.bindLong(1, (long)rate);
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.updateKeyRegenerationRate.release(statement);
        }
    }

    @Override
    public void setAdblock(final boolean enabled) {
        // Follows the same acquire, bind, transaction and release order as setLanDevices, applied
        // to the adblock column.
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateAdblock.acquire();
        int i;
        if (enabled) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(1, (long)i);
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.updateAdblock.release(statement);
        }
    }

    @Override
    public void setIpv6(final boolean enabled) {
        // Follows the same order as setLanDevices, applied to the ipv6 column, with true stored as
        // 1.
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateIpv6.acquire();
        int i;
        if (enabled) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(1, (long)i);
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.updateIpv6.release(statement);
        }
    }

    @Override
    public void setAutoConnect(final boolean enabled) {
        // Follows the same order as setLanDevices, applied to the auto_connect column.
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateAutoConnect.acquire();
        int i;
        if (enabled) {
            i = 1;
        } else {
            i = 0;
        }
        statement.bindLong(1, (long)i);
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.updateAutoConnect.release(statement);
        }
    }

    @Override
    public void clear() {
        // No value is bound because the DELETE takes no arguments; the statement is still released
        // after the transaction ends.
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteAll.acquire();
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        db2.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
            this.deleteAll.release(statement);
        }
    }

    @Override
    public Object getSettings(final Continuation<? super LocalSettings> continuation) {
        // The query is pooled and takes zero arguments. CoroutinesRoom.execute runs the callable
        // on Room's executor outside a transaction and resumes the continuation with its result.
        // The Object return type is how a suspend function appears from Java.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM localsettings LIMIT 1", 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Callable<LocalSettings> callable = new Callable<LocalSettings>() {
            @Override
            public LocalSettings call() {
                final Cursor cursor = DBUtil.query(LocalSettingsDao2.this.database, query, false, null);
                try {
                    final LocalSettings localSettings = null;
                    // Columns are looked up by name, and getColumnIndexOrThrow throws if any of
                    // the six is missing, so a changed schema fails the read instead of returning
                    // defaults.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int lanDevicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lan_devices");
                    final int keyRegenerationRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key_regeneration_rate");
                    final int adblockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "adblock");
                    final int ipv6Index = CursorUtil.getColumnIndexOrThrow(cursor, "ipv6");
                    final int autoConnectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_connect");
                    LocalSettings element = localSettings;
                    // With no row, moveToFirst returns false and null is returned. Otherwise each
                    // flag is compared with zero, so a stored 1 or 2 both read as true.
                    if (cursor.moveToFirst()) {
                        element = new LocalSettings(cursor.getInt(idIndex), cursor.getInt(lanDevicesIndex) != 0, cursor.getInt(keyRegenerationRateIndex), cursor.getInt(adblockIndex) != 0, cursor.getInt(ipv6Index) != 0, cursor.getInt(autoConnectIndex) != 0);
                    }
                    return element;
                } finally {
                    // The cursor is closed and the pooled query released here, whether the mapping
                    // succeeds or throws.
                    cursor.close();
                    query.release();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }
}
