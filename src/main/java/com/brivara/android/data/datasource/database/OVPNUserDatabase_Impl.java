package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.OvpnUserDao;
import app.data.dao.OvpnUserDao2;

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
 * Room database holding user rows in the OVPNUser table. The 3 passed to RoomOpenHelper.Delegate
 * is the schema version.
 */
public final class OVPNUserDatabase_Impl extends OVPNUserDatabase {
    public volatile OvpnUserDao _oVPNUserDao;

    @Override
    public j1.b_2 d(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void a(j1.a_2 _db) {
                // login is a TEXT primary key, so the table holds at most one row per login. Only
                // email may be null.
                _db.y("CREATE TABLE IF NOT EXISTS `OVPNUser` (`login` TEXT NOT NULL, `password` TEXT NOT NULL, `email` TEXT, `premium` INTEGER NOT NULL, PRIMARY KEY(`login`))");
                _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Must stay equal to the first hash string passed to RoomOpenHelper below.
                _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c81eda2e1cebeefba805a2467f4cd46')");
            }

            @Override
            public void b(j1.a_2 _db) {
                // Drops OVPNUser, then requires each entry of g to be non-null. A null entry
                // throws NullPointerException.
                _db.y("DROP TABLE IF EXISTS `OVPNUser`");
                if(OVPNUserDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(OVPNUserDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(j1.a_2 _db) {
                if(OVPNUserDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(OVPNUserDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(j1.a_2 _db) {
                // a is set before k runs and before the entries of g receive the handle.
                OVPNUserDatabase_Impl.this.a = _db;
                OVPNUserDatabase_Impl.this.k(_db);
                if(OVPNUserDatabase_Impl.this.g != null) {
                    for(int _i = 0, _size = OVPNUserDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        OVPNUserDatabase_Impl.this.g.get(_i).a(_db);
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
                // Capacity 4 equals the column count. login carries 1 in the position argument,
                // matching its place as the sole primary key column.
                final HashMap<String, h1.d_2.a_2> _columnsOVPNUser = new HashMap<String, h1.d_2.a_2>(4);
                _columnsOVPNUser.put("login", new h1.d_2.a_2("login", "TEXT", true, 1, null, 1));
                _columnsOVPNUser.put("password", new h1.d_2.a_2("password", "TEXT", true, 0, null, 1));
                _columnsOVPNUser.put("email", new h1.d_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsOVPNUser.put("premium", new h1.d_2.a_2("premium", "INTEGER", true, 0, null, 1));
                final HashSet<h1.d_2.b_2> _foreignKeysOVPNUser = new HashSet<h1.d_2.b_2>(0);
                final HashSet<h1.d_2.d_3> _indicesOVPNUser = new HashSet<h1.d_2.d_3>(0);
                final h1.d_2 _infoOVPNUser = new h1.d_2("OVPNUser", _columnsOVPNUser, _foreignKeysOVPNUser, _indicesOVPNUser);
                final h1.d_2 _existingOVPNUser = h1.d_2.a(_db, "OVPNUser");
                // Any schema drift returns false with the expected and found tables in the
                // message.
                if(! _infoOVPNUser.equals(_existingOVPNUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "OVPNUser(com.brivara.android.data.datasource.database.OVPNUser).\n"
                            + " Expected:\n" + _infoOVPNUser + "\n"
                            + " Found:\n" + _existingOVPNUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5c81eda2e1cebeefba805a2467f4cd46", "439e16a4f9b07397115bc49bcf45e025");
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
        return new m_2(this, _shadowTablesMap, _viewTables, "OVPNUser");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(OvpnUserDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends g1.a_2>> f() {
        return new HashSet<Class<? extends g1.a_2>>();
    }

    @Override
    public List<g1.b_2> e(Map<Class<? extends g1.a_2>, g1.a_2> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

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
}
