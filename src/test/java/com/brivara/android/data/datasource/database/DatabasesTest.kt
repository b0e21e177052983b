/*
 * Opens each Room database of the app by file name, checks its DAO reads and writes, and checks
 * upgrades from older schema versions. The open helper builds a database with the given migrations
 * and records it, so the @After method closes every database a test opened. oldDatabase writes a
 * raw SQLite file with a chosen user_version before Room opens it, which makes Room run the
 * registered migrations on open. Every DAO call runs inside runBlocking on the IO dispatcher.
 */
package com.brivara.android.data.datasource.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.dao.DatabaseMigrations
import app.data.dao.FavouriteConnectionParams
import app.data.dao.LocalSettings
import app.data.dao.OvpnUser
import app.data.dao.SubscriptionProductDbEntity
import app.data.dao.WireGuardKey
import com.brivara.android.data.entity.DurationUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each database is opened by name, with the migrations that app/di2/DatabaseProvider registers. */
@RunWith(RobolectricTestRunner::class)
class DatabasesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Every database opened through open or in the callback test, all closed together after each
     * test.
     */
    private val opened = mutableListOf<RoomDatabase>()

    @After
    fun close() = opened.forEach { it.close() }

    /**
     * Builds by name, so a file written earlier under the same name is the one that gets opened.
     */
    private fun <T : RoomDatabase> open(type: Class<T>, name: String, vararg migrations: Migration): T =
        Room.databaseBuilder(context, type, name).addMigrations(*migrations).build().also { opened += it }

    /**
     * The user database with the email and premium migrations; the DAO is returned, and the
     * database itself is kept only in opened.
     */
    private fun users() = open(OVPNUserDatabase::class.java, "ovpn_users_database",
        DatabaseMigrations.addEmailToOvpnUser, DatabaseMigrations.addPremiumToOvpnUser).ovpnUserDao()

    /**
     * The settings database with the adblock, auto-connect and ipv6 migrations.
     */
    private fun settings() = open(LocalSettingsDatabase::class.java, "local_settings_database",
        DatabaseMigrations.addAdblockToLocalSettings, DatabaseMigrations.addAutoConnectToLocalSettings,
        DatabaseMigrations.addIpv6ToLocalSettings).localSettingsDao()

    /** Writes an old-version database file the way an earlier app release left it. */
    private fun oldDatabase(name: String, version: Int, vararg sql: String) {
        // The database directory may not exist yet, so it is created first.
        val file = context.getDatabasePath(name).also { it.parentFile!!.mkdirs() }
        // Setting version writes SQLite's user_version, which Room reads as the schema version to
        // migrate from.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply { sql.forEach(::execSQL); this.version = version; close() }
    }

    @Test
    fun storesOneUserPerLoginAndClears() = runBlocking(Dispatchers.IO) {
        val dao = users()
        // A second user with the same login replaces the first, so getUser returns the later row
        // and no duplicate remains.
        dao.insertUser(OvpnUser("bob", "pw1", null, false))
        dao.insertUser(OvpnUser("bob", "pw2", "bob@example.org", true))
        assertEquals(OvpnUser("bob", "pw2", "bob@example.org", true), dao.getUser())
        dao.clear()
        assertNull(dao.getUser())
    }

    @Test
    fun savesSettingsAndEachSetterUpdatesItsColumn() = runBlocking(Dispatchers.IO) {
        val dao = settings()
        // A setter on an empty table changes no row, so there are still no settings.
        dao.setAdblock(true)
        assertNull(dao.getSettings())
        dao.saveSettings(LocalSettings(lanDevices = false, adblock = false, ipv6 = false, autoConnect = false))
        // Fields not passed take their defaults, id 0 and key rate 14; the order is id, LAN
        // devices, rate, adblock, ipv6, auto-connect.
        assertEquals(LocalSettings(0, false, 14, false, false, false), dao.getSettings())
        dao.setLanDevices(true); dao.setKeyRegenerationRate(7); dao.setAdblock(true); dao.setIpv6(true); dao.setAutoConnect(true)
        // Each setter changes only its own column: the rate becomes 7 and every flag becomes true.
        assertEquals(LocalSettings(0, true, 7, true, true, true), dao.getSettings())
        dao.saveSettings(LocalSettings(lanDevices = false, adblock = true, ipv6 = false, autoConnect = false))
        // Saving again replaces the whole row, so the rate goes back to the default 14 while
        // adblock becomes true.
        assertEquals(LocalSettings(0, false, 14, true, false, false), dao.getSettings())
        dao.clear()
        assertNull(dao.getSettings())
    }

    @Test
    fun eachDatabaseTellsARegisteredCallbackThatItWasCreated() = runBlocking(Dispatchers.IO) {
        val created = mutableListOf<String>()
        for (type in listOf(OVPNUserDatabase::class.java, LocalSettingsDatabase::class.java, WireGuardKeysDatabase::class.java,
                ConnectionParamsDatabase::class.java, SubscriptionProductsDatabase::class.java)) {
            // Each type gets a file named after its class, and reading writableDatabase forces
            // Room to create that file, which fires onCreate.
            Room.databaseBuilder(context, type, type.simpleName).addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) { created += type.simpleName }
            }).build().also { opened += it }.openHelper.writableDatabase
        }
        assertEquals(5, created.size)
    }

    @Test
    fun keepsTheKeyStoredUnderTheServerId() = runBlocking(Dispatchers.IO) {
        val dao = open(WireGuardKeysDatabase::class.java, "wireguard_keys_database").wireGuardKeysDao()
        // A key with id 17 and no private key; the copy inserted below keeps id 17.
        val key = WireGuardKey(17, null, "pub=", "10.8.0.2", "fd00::2", 1234L)
        dao.insertKey(key)
        assertEquals(key, dao.getKey())
        dao.insertKey(key.copy(privateKey = "priv="))
        // Inserting the same id again replaces the row, so the private key added by the copy is
        // read back.
        assertEquals("priv=", dao.getKey()!!.privateKey)
        dao.clear()
        assertNull(dao.getKey())
    }

    @Test
    fun favouritesRoundTripAndDeleteByCountryAndServer() = runBlocking(Dispatchers.IO) {
        val dao = open(ConnectionParamsDatabase::class.java, "connection_params_database").connectionParamsDao()
        dao.insertFavouriteConnection(FavouriteConnectionParams(isoCountryName = "SE", cityName = null, serverShortName = null))
        dao.insertFavouriteConnection(FavouriteConnectionParams(isoCountryName = "SE", cityName = "Stockholm", serverShortName = "se1"))
        dao.insertFavouriteConnection(FavouriteConnectionParams(3, "DE", "Berlin", "key=", "127.0.0.2:51820", "de1", 51821))
        // The first two rows got the generated ids 1 and 2, the third kept the 3 it was given, and
        // fields not passed read back as null.
        assertEquals(listOf(
            FavouriteConnectionParams(1, "SE", null, null, null, null, null),
            FavouriteConnectionParams(2, "SE", "Stockholm", null, null, "se1", null),
            FavouriteConnectionParams(3, "DE", "Berlin", "key=", "127.0.0.2:51820", "de1", 51821)), dao.getFavouriteConnections())
        // Deleting SE with a null server removes only the row whose server is null and keeps
        // Stockholm's se1; DE with de1 removes the third row, so only id 2 remains.
        dao.deleteFavourite("SE", null)
        dao.deleteFavourite("DE", "de1")
        assertEquals(listOf(2), dao.getFavouriteConnections().map { it.id })
    }

    @Test
    fun cachesProductsWithTheirDurationUnits() = runBlocking(Dispatchers.IO) {
        val dao = open(SubscriptionProductsDatabase::class.java, "subscription_products_database").subscriptionProductsDao()
        // One product with every optional field set and one with them null, so both the enum
        // columns and the nulls must round-trip unchanged.
        val products = listOf(
            SubscriptionProductDbEntity("year", "EUR", 59.99, 5.0, 50.0, 1, DurationUnit.YEAR, 1, true, DurationUnit.WEEK, 1, 29.99, DurationUnit.MONTH, 3),
            SubscriptionProductDbEntity("month", null, null, null, null, 2, DurationUnit.MONTH, 1, false, null, 0, null, null, null))
        dao.insertAll(products)
        assertEquals(products, dao.getAll())
        dao.clear()
        assertEquals(emptyList<SubscriptionProductDbEntity>(), dao.getAll())
    }

    @Test
    fun migratesAVersion1UserKeepingTheLogin() = runBlocking(Dispatchers.IO) {
        // A version-1 table with only login and password; opening it runs both user migrations.
        oldDatabase("ovpn_users_database", 1,
            "CREATE TABLE OVPNUser (login TEXT NOT NULL, password TEXT NOT NULL, PRIMARY KEY(login))",
            "INSERT INTO OVPNUser VALUES ('bob', 'pw')")
        // The migrated row keeps its login and password, with no e-mail and premium set to false.
        assertEquals(OvpnUser("bob", "pw", null, false), users().getUser())
    }

    @Test
    fun migratesVersion2SettingsWithIpv6On() = runBlocking(Dispatchers.IO) {
        // A version-2 table without adblock, ipv6 or auto-connect columns; opening it runs the
        // three settings migrations.
        oldDatabase("local_settings_database", 2,
            "CREATE TABLE LocalSettings (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lan_devices INTEGER NOT NULL, key_regeneration_rate INTEGER NOT NULL)",
            "INSERT INTO LocalSettings VALUES (1, 1, 7)")
        // The existing values survive, adblock and auto-connect come in off, and ipv6 comes in on.
        assertEquals(LocalSettings(1, true, 7, adblock = false, ipv6 = true, autoConnect = false), settings().getSettings())
    }
}
