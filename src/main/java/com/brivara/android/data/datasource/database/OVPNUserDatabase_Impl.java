/*
 * Room database for the OVPNUser table at schema version 3. The table is keyed by the text login
 * column and has no numeric id. createOpenHelper gives RoomOpenHelper a delegate with create, drop
 * and validation steps for that table and passes lifecycle events on to registered callbacks.
 * ovpnUserDao lazily builds a single shared DAO, and clearAllTables deletes every row and then
 * compacts the file.
 */
package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.OvpnUserDao;
import app.data.dao.OvpnUserDao2;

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

public final class OVPNUserDatabase_Impl extends OVPNUserDatabase {
    /**
     * Shared DAO instance; volatile so the lock-free read in ovpnUserDao sees an instance
     * published by another thread.
     */
    public volatile OvpnUserDao _oVPNUserDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 3, which Room checks against the version stored in the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // login is the primary key, so a second row with the same login conflicts instead
                // of adding a record. login, password and premium are NOT NULL, while email may be
                // null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OVPNUser` (`login` TEXT NOT NULL, `password` TEXT NOT NULL, `email` TEXT, `premium` INTEGER NOT NULL, PRIMARY KEY(`login`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash in master row 42, replacing any earlier row with that
                // id.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c81eda2e1cebeefba805a2467f4cd46')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops OVPNUser, then tells each registered callback of the destructive
                // migration.
                _db.execSQL("DROP TABLE IF EXISTS `OVPNUser`");
                if(OVPNUserDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        OVPNUserDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Tells each registered callback, in order, that the tables were just created.
                if(OVPNUserDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        OVPNUserDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are ready before any callback's onOpen is
                // invoked.
                OVPNUserDatabase_Impl.this.mDatabase = _db;
                OVPNUserDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(OVPNUserDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        OVPNUserDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Expected shape: login at primary-key position 1, and the other three columns at 0.
            // email is the only column with false for not-null. If the live table differs, Room
            // receives false and a message listing the expected and found tables.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsOVPNUser = new HashMap<String, TableInfo.Column>(4);
                _columnsOVPNUser.put("login", new TableInfo.Column("login", "TEXT", true, 1, null, 1));
                _columnsOVPNUser.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
                _columnsOVPNUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsOVPNUser.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOVPNUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOVPNUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOVPNUser = new TableInfo("OVPNUser", _columnsOVPNUser, _foreignKeysOVPNUser, _indicesOVPNUser);
                final TableInfo _existingOVPNUser = TableInfo.read(_db, "OVPNUser");
                if(! _infoOVPNUser.equals(_existingOVPNUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "OVPNUser(com.brivara.android.data.datasource.database.OVPNUser).\n"
                            + " Expected:\n" + _infoOVPNUser + "\n"
                            + " Found:\n" + _existingOVPNUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5c81eda2e1cebeefba805a2467f4cd46", "439e16a4f9b07397115bc49bcf45e025");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Rejects a configuration without a context before the SQLite configuration is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only OVPNUser is tracked for invalidation.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OVPNUser");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO requires no type converters.
        _typeConvertersMap.put(OvpnUserDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations exist for this database.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * Lazily creates OvpnUserDao2. The second null check under the lock prevents duplicate
     * instances when two threads race past the first check.
     */
    @Override
    public OvpnUserDao ovpnUserDao() {
        if (_oVPNUserDao != null) {
            return _oVPNUserDao;
        } else {
            synchronized(this) {
                if(_oVPNUserDao == null) {
                    _oVPNUserDao = new OvpnUserDao2(this);
                }
                return _oVPNUserDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Not allowed on the main thread. The DELETE commits only if it completes, because the
        // finally block ends the transaction either way.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `OVPNUser`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Full WAL checkpoint after the transaction closes; the cursor is only a side effect
            // and is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped while a transaction is still open, since SQLite rejects it there;
            // otherwise it compacts the file after the delete.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
