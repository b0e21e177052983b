/*
 * Builds the Room database that holds one table, `subscription_products_database`, with one row
 * per subscription product keyed by a text id. createOpenHelper supplies a schema-version-1
 * delegate: it creates the table, stamps the identity hash into room_master_table, and checks on
 * open that the live columns match the expected ones. When the database opens, the delegate points
 * the shared mDatabase at it and starts the invalidation tracker before any registered callback
 * runs. Callers get one lazily built SubscriptionProductDao2 shared across threads, and
 * clearAllTables empties the table off the main thread.
 */
package com.brivara.android.data.datasource.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.data.dao.SubscriptionProductDao;
import app.data.dao.SubscriptionProductDao2;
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

public final class SubscriptionProductsDatabase_Impl extends SubscriptionProductsDatabase {
    /**
     * Volatile so that the unlocked read in subscriptionProductsDao sees a fully constructed DAO
     * published by another thread.
     */
    public volatile SubscriptionProductDao productDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views, so the
        // tracker watches only the one named table.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "subscription_products_database");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The argument 1 is the schema version that RoomOpenHelper compares with the stored
        // database version to decide between creation, migration or validation.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscription_products_database` (`id` TEXT NOT NULL, `currency` TEXT, `priceTotalRaw` REAL, `pricePerMonthRaw` REAL, `savePercent` REAL, `order` INTEGER NOT NULL, `durationUnit` TEXT NOT NULL, `durationUnitsNum` INTEGER NOT NULL, `isOptinTrial` INTEGER NOT NULL, `optinTrialDurationUnit` TEXT, `optinTrialDurationUnitsNum` INTEGER NOT NULL, `introPriceRaw` REAL, `introDurationUnit` TEXT, `introDurationUnitNum` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 holds the identity hash; it must equal the first hash passed
                // to RoomOpenHelper below, or opening an existing file is treated as a schema
                // mismatch.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e230823b8c03c4cc6f7f5f59b0d37ab0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `subscription_products_database`");
                // Runs after the table is gone so listeners see the destructive migration; with no
                // callbacks registered, only the drop happens.
                if (SubscriptionProductsDatabase_Impl.this.mCallbacks != null) {
                    int size = SubscriptionProductsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        SubscriptionProductsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (SubscriptionProductsDatabase_Impl.this.mCallbacks != null) {
                    int size = SubscriptionProductsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        SubscriptionProductsDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised because the tracker runs its
                // setup SQL against this same connection.
                SubscriptionProductsDatabase_Impl.this.mDatabase = db;
                SubscriptionProductsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (SubscriptionProductsDatabase_Impl.this.mCallbacks != null) {
                    int size = SubscriptionProductsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        SubscriptionProductsDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Strips any FTS sync triggers before migrations run; this schema has no FTS
                // table, so the call normally finds nothing to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, whether it is NOT NULL, its position in the
                // primary key (0 if not part of it), and no default; for example `id` is TEXT, NOT
                // NULL and primary-key position 1, matching the CREATE statement above.
                HashMap columns = new HashMap(14);
                columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                columns.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                columns.put("priceTotalRaw", new TableInfo.Column("priceTotalRaw", "REAL", false, 0, null, 1));
                columns.put("pricePerMonthRaw", new TableInfo.Column("pricePerMonthRaw", "REAL", false, 0, null, 1));
                columns.put("savePercent", new TableInfo.Column("savePercent", "REAL", false, 0, null, 1));
                columns.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                columns.put("durationUnit", new TableInfo.Column("durationUnit", "TEXT", true, 0, null, 1));
                columns.put("durationUnitsNum", new TableInfo.Column("durationUnitsNum", "INTEGER", true, 0, null, 1));
                columns.put("isOptinTrial", new TableInfo.Column("isOptinTrial", "INTEGER", true, 0, null, 1));
                columns.put("optinTrialDurationUnit", new TableInfo.Column("optinTrialDurationUnit", "TEXT", false, 0, null, 1));
                columns.put("optinTrialDurationUnitsNum", new TableInfo.Column("optinTrialDurationUnitsNum", "INTEGER", true, 0, null, 1));
                columns.put("introPriceRaw", new TableInfo.Column("introPriceRaw", "REAL", false, 0, null, 1));
                columns.put("introDurationUnit", new TableInfo.Column("introDurationUnit", "TEXT", false, 0, null, 1));
                columns.put("introDurationUnitNum", new TableInfo.Column("introDurationUnitNum", "INTEGER", false, 0, null, 1));
                // The two empty sets mean no foreign keys and no indices are expected, so an
                // existing table that has either will fail the comparison.
                TableInfo expected = new TableInfo("subscription_products_database", columns, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "subscription_products_database");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result carries both table descriptions so that the resulting failure
                // shows exactly which column differs.
                return new RoomOpenHelper.ValidationResult(false, "subscription_products_database(com.brivara.android.data.datasource.database.SubscriptionProductDbEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        };
        // The first hash matches the value written to room_master_table; RoomOpenHelper reads that
        // row on open to detect a schema that differs from this code.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, delegate, "e230823b8c03c4cc6f7f5f59b0d37ab0", "36c67caa4ea010fa44349f6c006a9881");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // Fails early with a clear message, since the SQLite open helper cannot be built without a
        // context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, so any version change has to be handled by
        // migrations supplied elsewhere or by dropAllTables.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO is mapped to an empty list because it needs no type converters.
        hashMap.put(SubscriptionProductDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public SubscriptionProductDao subscriptionProductsDao() {
        SubscriptionProductDao subscriptionProductDao;
        // The fast path skips locking once the DAO exists; the second null check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (this.productDao != null) {
            return this.productDao;
        }
        synchronized (this) {
            if (this.productDao == null) {
                this.productDao = new SubscriptionProductDao2(this);
            }
            subscriptionProductDao = this.productDao;
        }
        return subscriptionProductDao;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `subscription_products_database`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the deleted pages are checkpointed out of the
            // write-ahead log; the cursor is closed at once because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
