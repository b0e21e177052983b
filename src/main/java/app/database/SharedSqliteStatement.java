package app.database;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import j1.e_2;

/**
 * Represents a lazily prepared Sqlite statement that might be used in a different thread.
 */
public abstract class SharedSqliteStatement {

    public final RoomDatabase database;

    public final AtomicBoolean inUse = new AtomicBoolean(false);

    public volatile e_2 statement;

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
    }
    public abstract String createQuery();
    public e_2 acquire() {
        database.a();

        // The flag lends the cached statement to one caller at a time; anyone calling while it is
        // held gets a fresh statement that is never cached.
        if (inUse.compareAndSet(false, true)) {
            if (statement == null) {
                statement = createNewStatement();
            }
            return statement;
        } else {
            return createNewStatement();
        }
    }

    public final e_2 createNewStatement() {
        String query = createQuery();
        database.a();
        database.b();
        return database.d.g0().M(query);
    }

    public void release(e_2 statement) {
        // Only returning the cached statement clears the flag; extra statements from acquire leave
        // it unchanged.
        if (statement == this.statement) {
            inUse.set(false);
        }
    }
}
