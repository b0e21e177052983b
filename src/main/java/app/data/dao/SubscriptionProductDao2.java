/*
 * Persists a list of subscription product rows in a Room table and reads all of them back,
 * converting DurationUnit values to and from their names as text. insertAll writes the list in one
 * transaction with INSERT OR REPLACE, getAll loads every row into entities as a coroutine, and
 * clear deletes all rows. Both paths use the two static converters, so the text one writes must be
 * text the other accepts. Writes must run off the main thread and outside a suspending
 * transaction.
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

import com.brivara.android.data.entity.DurationUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SubscriptionProductDao2 implements SubscriptionProductDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SubscriptionProductDbEntity> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public SubscriptionProductDao2(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<SubscriptionProductDbEntity>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final SubscriptionProductDbEntity entity) {
                if (entity.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.id);
                }
                if (entity.currency == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.currency);
                }
                if (entity.priceTotalRaw == null) {
                    stmt.bindNull(3);
                } else {
                    // Prices and savePercent are stored with bindDouble, so they land in the table
                    // as REAL values.
                    stmt.bindDouble(3, (double)entity.priceTotalRaw);
                }
                if (entity.pricePerMonthRaw == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, (double)entity.pricePerMonthRaw);
                }
                if (entity.savePercent == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, (double)entity.savePercent);
                }
                stmt.bindLong(6, (long)entity.order);
                if (entity.durationUnit == null) {
                    stmt.bindNull(7);
                } else {
                    // Each enum value is written as its name through durationUnitToString; for
                    // example, MONTH is stored as the text MONTH.
                    stmt.bindString(7, SubscriptionProductDao2.durationUnitToString(SubscriptionProductDao2.this, entity.durationUnit));
                }
                stmt.bindLong(8, (long)entity.durationUnitsNum);
                stmt.bindLong(9, (long)(entity.isOptinTrial ? 1 : 0));
                if (entity.optinTrialDurationUnit == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, SubscriptionProductDao2.durationUnitToString(SubscriptionProductDao2.this, entity.optinTrialDurationUnit));
                }
                stmt.bindLong(11, (long)entity.optinTrialDurationUnitsNum);
                if (entity.introPriceRaw == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, (double)entity.introPriceRaw);
                }
                if (entity.introDurationUnit == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, SubscriptionProductDao2.durationUnitToString(SubscriptionProductDao2.this, entity.introDurationUnit));
                }
                if (entity.introDurationUnitNum == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long)entity.introDurationUnitNum);
                }
            }

            @Override
            public String createQuery() {
                // Positions 1 to 14 in bind follow this column list, so adding or moving a column
                // means changing both. order is quoted with backticks because ORDER is an SQL
                // keyword.
                return "INSERT OR REPLACE INTO `subscription_products_database` (`id`,`currency`,`priceTotalRaw`,`pricePerMonthRaw`,`savePercent`,`order`,`durationUnit`,`durationUnitsNum`,`isOptinTrial`,`optinTrialDurationUnit`,`optinTrialDurationUnitsNum`,`introPriceRaw`,`introDurationUnit`,`introDurationUnitNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every product row; getAll then returns an empty list.
                return "DELETE from subscription_products_database";
            }
        };
    }

    @Override
    public void insertAll(final List<SubscriptionProductDbEntity> list) {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        final RoomDatabase db2 = this.database;
        db2.assertNotMainThread();
        // The whole list is inserted inside one transaction. If any row throws, the rows already
        // written in this call are rolled back with it. An empty list commits a transaction that
        // writes nothing.
        db2.beginTransaction();
        try {
            this.insertAdapter.insert((Iterable)list);
            this.database.setTransactionSuccessful();
        } finally {
            final RoomDatabase db3 = this.database;
            db3.endTransaction();
        }
    }

    @Override
    public Object getAll(final Continuation<? super List<SubscriptionProductDbEntity>> continuation) {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them; the order
        // column is read into each entity but is not used for sorting here.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subscription_products_database", 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final Callable<List<SubscriptionProductDbEntity>> callable = new Callable<List<SubscriptionProductDbEntity>>() {
            @Override
            public List<SubscriptionProductDbEntity> call() {
                final Cursor cursor = DBUtil.query(SubscriptionProductDao2.this.database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
                    final int priceTotalRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priceTotalRaw");
                    final int pricePerMonthRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pricePerMonthRaw");
                    final int savePercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "savePercent");
                    final int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    final int durationUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationUnit");
                    final int durationUnitsNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationUnitsNum");
                    final int isOptinTrialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOptinTrial");
                    final int optinTrialDurationUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "optinTrialDurationUnit");
                    final int optinTrialDurationUnitsNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "optinTrialDurationUnitsNum");
                    final int introPriceRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "introPriceRaw");
                    final int introDurationUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "introDurationUnit");
                    final int introDurationUnitNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "introDurationUnitNum");
                    // The list is sized to the row count. moveToNext on a fresh cursor lands on
                    // the first row, so an empty table yields an empty list, never null.
                    final ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id;
                        if (cursor.isNull(idIndex)) {
                            id = null;
                        } else {
                            id = cursor.getString(idIndex);
                        }
                        String currency;
                        if (cursor.isNull(currencyIndex)) {
                            currency = null;
                        } else {
                            currency = cursor.getString(currencyIndex);
                        }
                        Double priceTotalRaw;
                        if (cursor.isNull(priceTotalRawIndex)) {
                            priceTotalRaw = null;
                        } else {
                            priceTotalRaw = cursor.getDouble(priceTotalRawIndex);
                        }
                        Double pricePerMonthRaw;
                        if (cursor.isNull(pricePerMonthRawIndex)) {
                            pricePerMonthRaw = null;
                        } else {
                            pricePerMonthRaw = cursor.getDouble(pricePerMonthRawIndex);
                        }
                        Double savePercent;
                        if (cursor.isNull(savePercentIndex)) {
                            savePercent = null;
                        } else {
                            savePercent = cursor.getDouble(savePercentIndex);
                        }
                        // These columns are read with getInt and no null check, matching bind,
                        // which never writes NULL to them.
                        final int order = cursor.getInt(orderIndex);
                        // The unit columns go straight from getString to the converter, which
                        // returns null when handed null. Text that is not one of the five names
                        // makes the converter throw, which fails the whole read.
                        final DurationUnit durationUnit = durationUnitFromString(SubscriptionProductDao2.this, cursor.getString(durationUnitIndex));
                        final int durationUnitsNum = cursor.getInt(durationUnitsNumIndex);
                        final boolean isOptinTrial = cursor.getInt(isOptinTrialIndex) != 0;
                        final DurationUnit optinTrialDurationUnit = durationUnitFromString(SubscriptionProductDao2.this, cursor.getString(optinTrialDurationUnitIndex));
                        final int optinTrialDurationUnitsNum = cursor.getInt(optinTrialDurationUnitsNumIndex);
                        Double introPriceRaw;
                        if (cursor.isNull(introPriceRawIndex)) {
                            introPriceRaw = null;
                        } else {
                            introPriceRaw = cursor.getDouble(introPriceRawIndex);
                        }
                        final DurationUnit introDurationUnit = durationUnitFromString(SubscriptionProductDao2.this, cursor.getString(introDurationUnitIndex));
                        Integer introDurationUnitNum;
                        // introDurationUnitNum is nullable, so its NULL is checked with isNull and
                        // kept as null rather than read as a number.
                        if (cursor.isNull(introDurationUnitNumIndex)) {
                            introDurationUnitNum = null;
                        } else {
                            introDurationUnitNum = cursor.getInt(introDurationUnitNumIndex);
                        }
                        list.add(new SubscriptionProductDbEntity(id, currency, priceTotalRaw, pricePerMonthRaw, savePercent, order, durationUnit, durationUnitsNum, isOptinTrial, optinTrialDurationUnit, optinTrialDurationUnitsNum, introPriceRaw, introDurationUnit, introDurationUnitNum));
                    }
                    return list;
                } finally {
                    // Closes the cursor and returns the pooled query on both success and
                    // exception.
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
        // Follows the same order as the other writes: acquire, execute inside a transaction, end
        // the transaction, then release the statement.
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

    /**
     * Maps each of the five DurationUnit constants to its own name, and null to null. dao must be
     * non-null, or requireNonNull throws.
     */
    public static String durationUnitToString(final SubscriptionProductDao2 dao, final DurationUnit durationUnit) {
        Objects.requireNonNull(dao);
        if (durationUnit == null) {
            return null;
        }
        switch (durationUnit) {
            // Any constant without its own case lands here and throws IllegalArgumentException, so
            // a new DurationUnit constant fails on its first write until it gets a case.
            default: {
                final StringBuilder sb = new StringBuilder();
                sb.append("Can't convert enum to string, unknown enum value: ");
                sb.append(durationUnit);
                throw new IllegalArgumentException(sb.toString());
            }
            case LIFETIME: {
                return "LIFETIME";
            }
            case YEAR: {
                return "YEAR";
            }
            case MONTH: {
                return "MONTH";
            }
            case WEEK: {
                return "WEEK";
            }
            case DAY: {
                return "DAY";
            }
        }
    }

    /**
     * Reverses durationUnitToString and accepts only the exact upper-case names it writes, so
     * month or MONTHS throws IllegalArgumentException. The null check has to come before the
     * switch, because switching on a null String throws NullPointerException.
     */
    public static DurationUnit durationUnitFromString(final SubscriptionProductDao2 dao, final String value) {
        Objects.requireNonNull(dao);
        if (value == null) {
            return null;
        }
        switch (value) {
            case "DAY":
                return DurationUnit.DAY;
            case "WEEK":
                return DurationUnit.WEEK;
            case "YEAR":
                return DurationUnit.YEAR;
            case "MONTH":
                return DurationUnit.MONTH;
            case "LIFETIME":
                return DurationUnit.LIFETIME;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}
