/*
 * Room database for the LocalSettings table at schema version 5. Each row has an auto-increment id
 * and five integer columns, all NOT NULL. The delegate passed to RoomOpenHelper in
 * createOpenHelper creates, drops or validates that table and notifies registered callbacks.
 * localSettingsDao builds one DAO on first use and returns that same object afterwards. The column
 * list in createAllTables must match onValidateSchema exactly, or an existing file fails
 * validation when it is opened.
 */
package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.LocalSettingsDao;
import app.data.dao.LocalSettingsDao2;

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

public final class LocalSettingsDatabase_Impl extends LocalSettingsDatabase {
    /**
     * Cached DAO, read without a lock on the fast path. Being volatile lets that read see an
     * instance built under the lock by another thread.
     */
    public volatile LocalSettingsDao _localSettingsDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 5. A stored version that differs from this makes Room look for migrations
        // before the file is used.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, so each insert must supply all five options. The
                // matching Column entries below pass true for not-null to agree with this.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lan_devices` INTEGER NOT NULL, `key_regeneration_rate` INTEGER NOT NULL, `adblock` INTEGER NOT NULL, `ipv6` INTEGER NOT NULL, `auto_connect` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into the single master row at id 42; the replace keeps
                // it to one row even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60200b30a4788520e01fb238b1bba310')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the LocalSettings table, then tells every registered callback of the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `LocalSettings`");
                if(LocalSettingsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalSettingsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Passes the first-creation event to each registered callback in order; nothing
                // happens when none were registered.
                if(LocalSettingsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalSettingsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference and the invalidation tracker are set up before the
                // callbacks, so their onOpen code runs against an initialised instance.
                LocalSettingsDatabase_Impl.this.mDatabase = _db;
                LocalSettingsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(LocalSettingsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalSettingsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected shape of LocalSettings and reads the live one from the file. id
            // sits at primary-key position 1, and the five option columns at 0. A mismatch in any
            // type, not-null flag or key position returns false with both descriptions, and Room
            // then treats the file's schema as invalid.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsLocalSettings = new HashMap<String, TableInfo.Column>(6);
                _columnsLocalSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLocalSettings.put("lan_devices", new TableInfo.Column("lan_devices", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("key_regeneration_rate", new TableInfo.Column("key_regeneration_rate", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("adblock", new TableInfo.Column("adblock", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("ipv6", new TableInfo.Column("ipv6", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("auto_connect", new TableInfo.Column("auto_connect", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocalSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocalSettings = new TableInfo("LocalSettings", _columnsLocalSettings, _foreignKeysLocalSettings, _indicesLocalSettings);
                final TableInfo _existingLocalSettings = TableInfo.read(_db, "LocalSettings");
                if(! _infoLocalSettings.equals(_existingLocalSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "LocalSettings(com.brivara.android.data.datasource.database.LocalSettings).\n"
                            + " Expected:\n" + _infoLocalSettings + "\n"
                            + " Found:\n" + _existingLocalSettings);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "60200b30a4788520e01fb238b1bba310", "8b11b321a1f1fe32e3f8c52c7ff3028d");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // The context is required to build the SQLite configuration, so a null context stops here
        // with an exception.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The concrete open helper comes from the factory on the configuration, not from this
        // class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches only LocalSettings, because no shadow tables or views exist.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalSettings");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO declares no type converters, so its list is empty.
        _typeConvertersMap.put(LocalSettingsDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required and no auto-migrations are supplied.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * Builds the DAO once. The null check inside the lock handles two threads that both passed the
     * unlocked check, so only one LocalSettingsDao2 is created.
     */
    @Override
    public LocalSettingsDao localSettingsDao() {
        if (_localSettingsDao != null) {
            return _localSettingsDao;
        } else {
            synchronized(this) {
                if(_localSettingsDao == null) {
                    _localSettingsDao = new LocalSettingsDao2(this);
                }
                return _localSettingsDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread. The DELETE is wrapped in a transaction that the
        // finally block always ends, and the transaction commits only if setTransactionSuccessful
        // was reached.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LocalSettings`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Forces a full WAL checkpoint once the transaction has ended; the cursor is closed at
            // once since no rows are read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is not allowed while a transaction is open, so it runs only when the caller
            // holds none. It then shrinks the file after the delete.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
