/*
 * Hands out a compiled statement for the subclass's query and caches one instance that a single
 * caller at a time may hold. Callers pair acquire with release. While the cached statement is
 * held, acquire compiles an extra statement that is not cached.
 */
package app.database;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Represents a lazily prepared Sqlite statement that might be used in a different thread.
 */
public abstract class SharedSqliteStatement {

    public final RoomDatabase database;

    public final AtomicBoolean inUse = new AtomicBoolean(false);

    public volatile SupportSQLiteStatement statement;

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
    }
    public abstract String createQuery();
    public SupportSQLiteStatement acquire() {
        database.assertNotMainThread();

        // Winning the flag gives exclusive use of the cached statement, which is compiled on the
        // first claim; volatile makes it visible to other threads.
        if (inUse.compareAndSet(false, true)) {
            if (statement == null) {
                statement = createNewStatement();
            }
            return statement;
        } else {
            return createNewStatement();
        }
    }

    public final SupportSQLiteStatement createNewStatement() {
        String query = createQuery();
        database.assertNotMainThread();
        database.assertNotSuspendingTransaction();
        return database.getOpenHelper().getWritableDatabase().compileStatement(query);
    }

    public void release(SupportSQLiteStatement statement) {
        // Extra statements never match here, so they leave the flag set by whoever holds the
        // cached one.
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
