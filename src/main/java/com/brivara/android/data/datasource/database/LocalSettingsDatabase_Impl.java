package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.LocalSettingsDao;
import app.data.dao.LocalSettingsDao2;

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
 * Room database for local settings in the LocalSettings table. The 5 passed to
 * RoomOpenHelper.Delegate is the schema version.
 */
public final class LocalSettingsDatabase_Impl extends LocalSettingsDatabase {
    public volatile LocalSettingsDao _localSettingsDao;

    @Override
    public j1.b_2 d(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void a(j1.a_2 _db) {
                // All six columns are NOT NULL, so every setting needs a value on insert. The
                // validation map below marks each of them as required.
                _db.y("CREATE TABLE IF NOT EXISTS `LocalSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lan_devices` INTEGER NOT NULL, `key_regeneration_rate` INTEGER NOT NULL, `adblock` INTEGER NOT NULL, `ipv6` INTEGER NOT NULL, `auto_connect` INTEGER NOT NULL)");
                _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Must stay equal to the first hash string given to RoomOpenHelper below. Both
                // change together whenever the LocalSettings table changes.
                _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60200b30a4788520e01fb238b1bba310')");
            }

            @Override
            public void b(j1.a_2 _db) {
                // Drops the LocalSettings table, then requires every entry of g to be non-null. A
                // null entry throws NullPointerException.
                _db.y("DROP TABLE IF EXISTS `LocalSettings`");
                if(LocalSettingsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(LocalSettingsDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(j1.a_2 _db) {
                if(LocalSettingsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(LocalSettingsDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(j1.a_2 _db) {
                // The handle is stored in a before k is called and before it is passed to each
                // entry of g.
                LocalSettingsDatabase_Impl.this.a = _db;
                LocalSettingsDatabase_Impl.this.k(_db);
                if(LocalSettingsDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = LocalSettingsDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        LocalSettingsDatabase_Impl.this.g.get(_i).a(_db);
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
                // Capacity 6 matches the six columns. Keep names, types and required flags in step
                // with the CREATE TABLE statement, or validation returns false.
                final HashMap<String, h1.d_2.a_2> _columnsLocalSettings = new HashMap<String, h1.d_2.a_2>(6);
                _columnsLocalSettings.put("id", new h1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLocalSettings.put("lan_devices", new h1.d_2.a_2("lan_devices", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("key_regeneration_rate", new h1.d_2.a_2("key_regeneration_rate", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("adblock", new h1.d_2.a_2("adblock", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("ipv6", new h1.d_2.a_2("ipv6", "INTEGER", true, 0, null, 1));
                _columnsLocalSettings.put("auto_connect", new h1.d_2.a_2("auto_connect", "INTEGER", true, 0, null, 1));
                final HashSet<h1.d_2.b_2> _foreignKeysLocalSettings = new HashSet<h1.d_2.b_2>(0);
                final HashSet<h1.d_2.d_3> _indicesLocalSettings = new HashSet<h1.d_2.d_3>(0);
                final h1.d_2 _infoLocalSettings = new h1.d_2("LocalSettings", _columnsLocalSettings, _foreignKeysLocalSettings, _indicesLocalSettings);
                final h1.d_2 _existingLocalSettings = h1.d_2.a(_db, "LocalSettings");
                // The mismatch message lists the expected and the found table so the differing
                // column can be located.
                if(! _infoLocalSettings.equals(_existingLocalSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "LocalSettings(com.brivara.android.data.datasource.database.LocalSettings).\n"
                            + " Expected:\n" + _infoLocalSettings + "\n"
                            + " Found:\n" + _existingLocalSettings);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "60200b30a4788520e01fb238b1bba310", "8b11b321a1f1fe32e3f8c52c7ff3028d");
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
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new m_2(this, _shadowTablesMap, _viewTables, "LocalSettings");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocalSettingsDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends g1.a_2>> f() {
        return new HashSet<Class<? extends g1.a_2>>();
    }

    @Override
    public List<g1.b_2> e(Map<Class<? extends g1.a_2>, g1.a_2> autoMigrationSpecsMap) {
        // No auto-migrations are supplied, whatever the map holds.
        return Arrays.asList();
    }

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
}
