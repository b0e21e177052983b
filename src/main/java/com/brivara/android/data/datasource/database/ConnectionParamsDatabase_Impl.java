package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.FavouriteConnectionDao;
import app.data.dao.FavouritesConnectionDao;

import app.database.m_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Room database for favourite connection parameters, all stored in
 * favourites_connection_params_table. The 12 passed to RoomOpenHelper.Delegate is the schema
 * version.
 */
public final class ConnectionParamsDatabase_Impl extends ConnectionParamsDatabase {
    public volatile FavouriteConnectionDao _connectionParamsDao;

    @Override
    public j1.b_2 d(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            @Override
            public void a(j1.a_2 _db) {
                // Only id and iso_country_name are NOT NULL. City, server key, endpoint, server
                // name and port may all be null, and the validation map below marks them the same
                // way.
                _db.y("CREATE TABLE IF NOT EXISTS `favourites_connection_params_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso_country_name` TEXT NOT NULL, `cityName` TEXT, `serverPublicKey` TEXT, `endpoint` TEXT, `serverName` TEXT, `multihopWireguardPort` INTEGER)");
                _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is stored in row 42 of room_master_table. It must stay equal to the
                // first hash string passed to RoomOpenHelper below.
                _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b59f31d659f6cd283047b8ad93e0f4a')");
            }

            @Override
            public void b(j1.a_2 _db) {
                // Drops only the favourites table and leaves room_master_table in place. Every
                // entry of g must be non-null, or Objects.requireNonNull throws
                // NullPointerException.
                _db.y("DROP TABLE IF EXISTS `favourites_connection_params_table`");
                if(ConnectionParamsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(ConnectionParamsDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(j1.a_2 _db) {
                if(ConnectionParamsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(ConnectionParamsDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(j1.a_2 _db) {
                // a is assigned before k runs and before any entry of g receives the handle.
                ConnectionParamsDatabase_Impl.this.a = _db;
                ConnectionParamsDatabase_Impl.this.k(_db);
                if(ConnectionParamsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = ConnectionParamsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        ConnectionParamsDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(j1.a_2 _db) {
            }

            @Override
            public void f(j1.a_2 _db) {
                h1.c.a(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult g(j1.a_2 _db) {
                // Expected schema; the capacity of 7 equals the column count. Every entry must
                // agree with the CREATE TABLE statement above, because the table read back from
                // the database is compared with this one as a whole.
                final HashMap<String, h1.d_2.a_2> _columnsFavouritesConnectionParamsTable = new HashMap<String, h1.d_2.a_2>(7);
                _columnsFavouritesConnectionParamsTable.put("id", new h1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFavouritesConnectionParamsTable.put("iso_country_name", new h1.d_2.a_2("iso_country_name", "TEXT", true, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("cityName", new h1.d_2.a_2("cityName", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("serverPublicKey", new h1.d_2.a_2("serverPublicKey", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("endpoint", new h1.d_2.a_2("endpoint", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("serverName", new h1.d_2.a_2("serverName", "TEXT", false, 0, null, 1));
                _columnsFavouritesConnectionParamsTable.put("multihopWireguardPort", new h1.d_2.a_2("multihopWireguardPort", "INTEGER", false, 0, null, 1));
                final HashSet<h1.d_2.b_2> _foreignKeysFavouritesConnectionParamsTable = new HashSet<h1.d_2.b_2>(0);
                final HashSet<h1.d_2.d_3> _indicesFavouritesConnectionParamsTable = new HashSet<h1.d_2.d_3>(0);
                final h1.d_2 _infoFavouritesConnectionParamsTable = new h1.d_2("favourites_connection_params_table", _columnsFavouritesConnectionParamsTable, _foreignKeysFavouritesConnectionParamsTable, _indicesFavouritesConnectionParamsTable);
                final h1.d_2 _existingFavouritesConnectionParamsTable = h1.d_2.a(_db, "favourites_connection_params_table");
                // Any difference in columns, foreign keys or indices fails validation. The message
                // carries both the expected and the found table.
                if(! _infoFavouritesConnectionParamsTable.equals(_existingFavouritesConnectionParamsTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "favourites_connection_params_table(com.brivara.android.data.datasource.database.DBFavouriteConnectionParams).\n"
                            + " Expected:\n" + _infoFavouritesConnectionParamsTable + "\n"
                            + " Found:\n" + _existingFavouritesConnectionParamsTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8b59f31d659f6cd283047b8ad93e0f4a", "f00e822243788fa1fe70b0226a0d720c");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final j1.b_2.b_3 _sqliteConfig = new j1.b_2.b_3(_context, _name, _openCallback, false);
        final j1.b_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public m_2 c() {
        // There are no shadow tables and no views. favourites_connection_params_table is the only
        // table passed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new m_2(this, _shadowTablesMap, _viewTables, "favourites_connection_params_table");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FavouriteConnectionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends g1.a_2>> f() {
        return new HashSet<Class<? extends g1.a_2>>();
    }

    @Override
    public List<g1.b_2> e(Map<Class<? extends g1.a_2>, g1.a_2> autoMigrationSpecsMap) {
        // autoMigrationSpecsMap is ignored; the returned list is always empty.
        return Arrays.asList();
    }

    @Override
    public FavouriteConnectionDao connectionParamsDao() {
        if (_connectionParamsDao != null) {
            return _connectionParamsDao;
        } else {
            synchronized(this) {
                if(_connectionParamsDao == null) {
                    _connectionParamsDao = new FavouritesConnectionDao(this);
                }
                return _connectionParamsDao;
            }
        }
    }
}
