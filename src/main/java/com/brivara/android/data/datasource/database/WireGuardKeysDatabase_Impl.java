/*
 * Builds the Room database holding the `WireGuardKeys` table, where each row stores a key pair, an
 * IPv4 and an IPv6 address, and a timestamp under an integer id. createOpenHelper supplies a
 * schema-version-2 delegate that creates the table, records the identity hash in
 * room_master_table, and compares the live table with the expected columns when an existing file
 * is opened. On open, the shared mDatabase is set and the invalidation tracker started before
 * callbacks run. A single WireGuardKeyDao_Impl is created lazily and shared, and clearAllTables
 * wipes the table off the main thread.
 */
package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.WireGuardKeyDao;
import app.data.dao.WireGuardKeyDao_Impl;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WireGuardKeysDatabase_Impl extends WireGuardKeysDatabase {
    /**
     * Volatile so the lock-free check in wireGuardKeysDao never returns a partly built DAO.
     */
    public volatile WireGuardKeyDao wireGuardKeyDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so only `WireGuardKeys` is tracked for change
        // notifications.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "WireGuardKeys");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 2 is compared with the stored version; a file at a lower version goes through
        // migration or, failing that, dropAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // `privateKey` is the only nullable column; `id` is the INTEGER primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WireGuardKeys` (`id` INTEGER NOT NULL, `privateKey` TEXT, `publicKey` TEXT NOT NULL, `ipv4` TEXT NOT NULL, `ipv6` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2445c45bec64eb4dbb737b00e7c24033')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `WireGuardKeys`");
                // Listeners are told after the table is dropped, so they can react to the data
                // loss of a destructive migration.
                if (WireGuardKeysDatabase_Impl.this.mCallbacks != null) {
                    int size = WireGuardKeysDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        WireGuardKeysDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (WireGuardKeysDatabase_Impl.this.mCallbacks != null) {
                    int size = WireGuardKeysDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        WireGuardKeysDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker is initialised because the tracker
                // sets itself up on this connection.
                WireGuardKeysDatabase_Impl.this.mDatabase = db;
                WireGuardKeysDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (WireGuardKeysDatabase_Impl.this.mCallbacks != null) {
                    int size = WireGuardKeysDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        WireGuardKeysDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(6);
                // Arguments are name, type, NOT NULL flag, primary-key position and default; for
                // example `privateKey` is TEXT, nullable, not in the key, matching its definition
                // in the CREATE statement.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("privateKey", new TableInfo.Column("privateKey", "TEXT", false, 0, null, 1));
                columns.put("publicKey", new TableInfo.Column("publicKey", "TEXT", true, 0, null, 1));
                columns.put("ipv4", new TableInfo.Column("ipv4", "TEXT", true, 0, null, 1));
                columns.put("ipv6", new TableInfo.Column("ipv6", "TEXT", true, 0, null, 1));
                columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // Empty foreign-key and index sets mean an existing table with either would not
                // match.
                TableInfo expected = new TableInfo("WireGuardKeys", columns, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "WireGuardKeys");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message holds both the expected and the found layout so a mismatch can be
                // traced to its column.
                return new RoomOpenHelper.ValidationResult(false, "WireGuardKeys(com.brivara.android.data.datasource.database.WireGuardKey).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "2445c45bec64eb4dbb737b00e7c24033", "e697e1b9e5551a59382c3f762eb2fe13");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // Rejects a configuration without a context before the helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared for this database.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO needs no type converters, hence the empty list.
        hashMap.put(WireGuardKeyDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public WireGuardKeyDao wireGuardKeysDao() {
        WireGuardKeyDao wireGuardKeyDao;
        // After the first creation this read returns without locking; the check repeated inside
        // the lock keeps the DAO a single instance under races.
        if (this.wireGuardKeyDao != null) {
            return this.wireGuardKeyDao;
        }
        synchronized (this) {
            if (this.wireGuardKeyDao == null) {
                this.wireGuardKeyDao = new WireGuardKeyDao_Impl(this);
            }
            wireGuardKeyDao = this.wireGuardKeyDao;
        }
        return wireGuardKeyDao;
    }

    @Override
    public void clearAllTables() {
        // Blocking disk work follows, so a main-thread call throws here.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WireGuardKeys`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Forces a full WAL checkpoint after the transaction ends so the cleared rows leave
            // the log; the returned cursor is only closed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is illegal inside a transaction, so it runs only when no enclosing
            // transaction is active.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
