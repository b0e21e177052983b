/*
 * Room schema migrations, each adding one column with ALTER TABLE to OVPNUser or LocalSettings so
 * stored rows survive an upgrade. Room chains registered steps by their start and end versions, so
 * a version 3 database opened at version 5 runs the 3-to-4 step and then the 4-to-5 step.
 */
package app.data.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    @JvmField val addEmailToOvpnUser = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable with no default, so rows from version 1 read a NULL email,
            // matching OvpnUser.email being String?.
            database.execSQL("ALTER TABLE OVPNUser ADD COLUMN email TEXT")
        }
    }

    @JvmField val addPremiumToOvpnUser = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null DEFAULT is given, so
            // existing users read as not premium (0).
            database.execSQL("ALTER TABLE OVPNUser ADD COLUMN premium INTEGER DEFAULT 0 NOT NULL")
        }
    }

    @JvmField val addAdblockToLocalSettings = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE LocalSettings ADD COLUMN adblock INTEGER DEFAULT 0 NOT NULL")
        }
    }

    @JvmField val addAutoConnectToLocalSettings = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE LocalSettings ADD COLUMN auto_connect INTEGER DEFAULT 0 NOT NULL")
        }
    }

    @JvmField val addIpv6ToLocalSettings = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Unlike the other flags, existing rows get 1, so ipv6 reads as enabled after the
            // upgrade.
            database.execSQL("ALTER TABLE LocalSettings ADD COLUMN ipv6 INTEGER DEFAULT 1 NOT NULL")
        }
    }
}
