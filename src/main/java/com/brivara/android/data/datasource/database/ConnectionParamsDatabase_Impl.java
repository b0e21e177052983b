/*
 * Defines the Room database for a single table, favourites_connection_params_table, at schema
 * version 12. createOpenHelper gives Room a delegate that creates, drops and validates that table
 * and passes lifecycle events on to registered callbacks. Room invokes the delegate while it opens
 * the file. The DAO is built on first request and then shared, and clearAllTables empties the
 * table and compacts the file. The table name is repeated in the create, drop, validation, tracker
 * and delete statements, so a rename must change all of them together.
 */
package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.FavouriteConnectionDao;
import app.data.dao.FavouriteConnectionDao_Impl;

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

public final class ConnectionParamsDatabase_Impl extends ConnectionParamsDatabase {
    /**
     * Holds the one DAO instance. It is volatile so that a value written inside the synchronized
     * block in connectionParamsDao is seen by threads that read it without the lock.
     */
    public volatile FavouriteConnectionDao _connectionParamsDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 12 is the schema version. Room compares it with the version stored in the file to
        // decide whether to create tables or run migrations.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is AUTOINCREMENT, and iso_country_name is the only other NOT NULL column.
                // These constraints must match the TableInfo built in onValidateSchema, or
                // validation of an existing file fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favourites_connection_params_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso_country_name` TEXT NOT NULL, `cityName` TEXT, `serverPublicKey` TEXT, `endpoint` TEXT, `serverName` TEXT, `multihopWireguardPort` INTEGER)");
                // The master table keeps a single row at id 42 that holds the identity hash.
                // INSERT OR REPLACE overwrites that row instead of adding a second one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b59f31d659f6cd283047b8ad93e0f4a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the favourites table and leaves room_master_table in place, then
                // tells every registered callback of the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `favourites_connection_params_table`");
                if(ConnectionParamsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ConnectionParamsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Called after the tables are first created. It passes the event to each callback in
            // list order, and the null check covers a database built with no callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if(ConnectionParamsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ConnectionParamsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is initialised before any callback
                // runs, so a callback's onOpen already finds both in place.
                ConnectionParamsDatabase_Impl.this.mDatabase = _db;
                ConnectionParamsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if(ConnectionParamsDatabase_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ConnectionParamsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration and removes the full-text-search sync triggers Room
                // may have created.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the live table with the expected shape. Each Column takes a name, a type, a
            // not-null flag, a primary-key position and a default. id is the only column at
            // position 1, so it alone forms the key. Any difference, such as a missing column or a
            // changed NULL rule, returns false with the expected and found descriptions, and Room
            // treats the schema as invalid.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsFavouritesConnectionParamsTable = new HashMap<String, TableInfo.Column>(7);
                _columnsFavouritesConnectionParamsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFavouritesConnectionParamsTable.put("iso_country_name", new TableInfo.Column("iso_country_name", "TEXT", true, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("serverPublicKey", new TableInfo.Column("serverPublicKey", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("multihopWireguardPort", new TableInfo.Column("multihopWireguardPort", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavouritesConnectionParamsTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavouritesConnectionParamsTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavouritesConnectionParamsTable = new TableInfo("favourites_connection_params_table", _columnsFavouritesConnectionParamsTable, _foreignKeysFavouritesConnectionParamsTable, _indicesFavouritesConnectionParamsTable);
                final TableInfo _existingFavouritesConnectionParamsTable = TableInfo.read(_db, "favourites_connection_params_table");
                if(! _infoFavouritesConnectionParamsTable.equals(_existingFavouritesConnectionParamsTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "favourites_connection_params_table(com.brivara.android.data.datasource.database.DBFavouriteConnectionParams).\n"
                            + " Expected:\n" + _infoFavouritesConnectionParamsTable + "\n"
                            + " Found:\n" + _existingFavouritesConnectionParamsTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8b59f31d659f6cd283047b8ad93e0f4a", "f00e822243788fa1fe70b0226a0d720c");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A missing context is rejected before any helper is built; the name is not checked here.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The helper comes from the configured factory, so the builder chooses the SQLite
        // implementation, not this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Tracks changes to the one favourites table; there are no shadow tables or views to map.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favourites_connection_params_table");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(FavouriteConnectionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so both methods return empty
        // collections.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * Double-checked lazy creation. The unlocked read returns the cached DAO on the fast path. The
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    @Override
    public FavouriteConnectionDao connectionParamsDao() {
        if (_connectionParamsDao != null) {
            return _connectionParamsDao;
        } else {
            synchronized(this) {
                if(_connectionParamsDao == null) {
                    _connectionParamsDao = new FavouriteConnectionDao_Impl(this);
                }
                return _connectionParamsDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // assertNotMainThread guards against main-thread use. The DELETE runs inside a
        // transaction, and the finally block ends it even if the delete threw, so a failed delete
        // is not committed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favourites_connection_params_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the log back into the main
            // file. The returned cursor is closed straight away because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite does not allow VACUUM inside a transaction, so the vacuum is skipped when one
            // is still open, for example if clearAllTables is called inside a caller's
            // transaction. Otherwise it rebuilds the file to reclaim the pages the delete freed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
