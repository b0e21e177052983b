/*
 * Checks the data-centre repository, the favourites manager and the local-settings repository
 * against the server in ApiTestBed and the databases from DatabaseProvider. Every data-centre test
 * goes through refresh: it calls refreshDataCenters, drains the main looper and then reads what
 * getDataCenters published, so assertions see the value the refresh produced. The countries,
 * cities and servers asserted here follow the JSON that bed.server serves. Tests edit that JSON
 * before refreshing to change what the repository receives.
 */
package com.brivara.android.datacenters

import android.content.Context
import android.os.Looper
import api.DataCentersService
import app.di.AppModule
import app.di2.DatabaseProvider
import app.rotation.KeyRotationScheduler
import com.brivara.android.account.ApiTestBed
import com.brivara.android.data.datasource.database.ConnectionParamsDatabase
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository
import com.brivara.android.data.repository.datacenters.DefaultFavouriteLocationsManager
import com.brivara.android.data.repository.datacenters.FavoriteLocationRepositoryImpl
import com.brivara.android.data.repository.datacenters.PingResult
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository
import com.brivara.android.domain.model.DataCenterServer
import com.brivara.android.domain.model.RoutingMode
import com.brivara.android.domain.model.SelectedLocation
import factory.LocalSettings
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.KeyResult

@RunWith(RobolectricTestRunner::class)
class DataCentersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own bed, which stop shuts
     * down afterwards.
     */
    private val bed = ApiTestBed()
    /**
     * The same repository instance serves every data-centre test in one run, including the save
     * and restore of connection params.
     */
    private val repository = DefaultDataCentersRepository(bed.service(DataCentersService::class.java), util.PingUtil(),
        bed.logger, bed.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))

    @After
    fun stop() = bed.stop()

    /** Refreshes as the app does, then returns what the repository published. */
    private fun refresh(clearExisting: Boolean = true, ping: Boolean = false): KeyResult<List<SelectedLocation.Country>, *> {
        runBlocking { repository.refreshDataCenters(clearExisting, ping) }
        // A value posted from the refresh is only delivered once the main looper runs, so reading
        // before idling could return the previous value.
        shadowOf(Looper.getMainLooper()).idle()
        // The non-null assertion fails the test if the refresh published nothing at all.
        return repository.getDataCenters().value!!
    }

    /**
     * The cast throws on a Failure result, which fails any test that expects a successful load.
     */
    private fun countries() = (refresh() as KeyResult.Success).data!!

    @Test
    fun loadsDataCentresGroupedByCountryAndCity() {
        val countries = countries()
        // Countries keep the order the server gives, not an alphabetical order.
        assertEquals(listOf("SE", "DE", "US"), countries.map { it.iso2CountryName })
        // Germany has two data centres in Frankfurt, so cities are not merged within a country.
        assertEquals(listOf(listOf("Stockholm", "Gothenburg"), listOf("Frankfurt", "Frankfurt"), listOf("New York", "Los Angeles")),
            countries.map { country -> country.dataCenters.map { it.city } })
        val stockholm = countries[0].dataCenters[0]
        assertEquals("127.0.1.1:51900", stockholm.pingAddr)
        assertEquals(DataCenterServer("OSpzRSDvmlLD6La9yJcTWbAzY2GsoTn13r76XPkKMGo=", 12, "127.0.1.2:51820",
            "se2 Stockholm", "SE", "Stockholm", 51822), stockholm.servers[1])
        // Of Stockholm's servers, se2 has the lowest load, 12, so it is the one picked.
        assertEquals("se2", stockholm.lowestLoadServer!!.shortName())
        // A server without a load figure keeps a null load rather than zero.
        assertNull(countries[2].dataCenters[1].servers[0].load)
    }

    @Test
    fun refreshReplacesTheListOnlyWhenAskedToClearAndKeepsItOnFailure() {
        countries()
        // The served list is flat, ending with the two US data centres, so removing the last two
        // entries twice leaves only SE and DE.
        bed.server.dataCenters().apply { remove(size() - 1); remove(size() - 1) }
        // With clearExisting false the earlier three countries stay, even though the server now
        // serves two.
        assertEquals(3, (refresh(clearExisting = false) as KeyResult.Success).data!!.size)
        // With clearExisting true the list is rebuilt from the shortened response: SE and DE.
        assertEquals(listOf("SE", "DE"), (refresh() as KeyResult.Success).data!!.map { it.iso2CountryName })
        bed.server.stop()
        // Once the server is down, the published value becomes a Failure instead of keeping the
        // last list.
        assertTrue(refresh() is KeyResult.Failure)
    }

    @Test
    fun pingGivesAFigureForAReachableServerAndNoneForAnUnreachableOne() {
        // A listening loopback socket on a free port gives one address that answers; use closes it
        // when the test ends.
        ServerSocket(0, 10, InetAddress.getLoopbackAddress()).use { listener ->
            bed.server.dataCenters()[0].asJsonObject.addProperty("ping_addr", "127.0.0.1:${listener.localPort}")
            val countries = countries()
            val dataCenters = countries.flatMap { it.dataCenters }
            // A refresh without ping leaves every data centre Unknown.
            assertTrue(dataCenters.all { it.pingResult == PingResult.Unknown })

            // pingFor pings only the data centres of the given sources, here Stockholm through its
            // second server.
            runBlocking { repository.pingFor(ConnectionParams(listOf(SelectedLocation.Manual(dataCenters[0].servers[1])))) }
            // The list fetched earlier is checked, so pingFor updates the pingResult of those same
            // objects.
            assertTrue(dataCenters[0].pingResult is PingResult.PingValue)
            assertTrue(dataCenters.drop(1).all { it.pingResult == PingResult.Unknown })

            val pinged = (refresh(ping = true) as KeyResult.Success).data!!
            assertTrue(pinged[0].lowestPingResult() is PingResult.PingValue)
            // A refresh with ping pings every data centre; all addresses except the listener's end
            // Unavailable.
            assertTrue(pinged.flatMap { it.dataCenters }.drop(1).all { it.pingResult == PingResult.Unavailable })
        }
    }

    @Test
    fun savesReadsBackAndCleansTheLastConnectionParams() = runBlocking {
        val server = countries()[1].dataCenters[0].servers[0]
        // Two sources, Auto then a manual German server, make a two-hop set of params.
        val params = ConnectionParams(listOf(SelectedLocation.Auto, SelectedLocation.Manual(server)))
        repository.saveLastConnectionParams(params)
        val restored = repository.getLastConnectionParams()!!
        assertEquals(params, restored)
        // Manual locations compare equal whatever the server's load is, so a saved server still
        // matches after its load changes.
        assertEquals(restored.sources.toSet(), setOf(SelectedLocation.Auto, SelectedLocation.Manual(server.copy(load = 99))))
        // Two sources are restored as multi-hop routing.
        assertEquals(RoutingMode.MULTI_HOP, restored.routingMode)
        repository.cleanSavedParams()
        // After cleanSavedParams nothing can be restored.
        assertNull(repository.getLastConnectionParams())
    }

    @Test
    fun addsListsAndRemovesFavourites() {
        val countries = countries()
        // The cast fails the test if the provider returns another database; the database is closed
        // at the end.
        val database = DatabaseProvider(AppModule(), { bed.context }, 0).get() as ConnectionParamsDatabase
        val manager = DefaultFavouriteLocationsManager(FavoriteLocationRepositoryImpl(database.connectionParamsDao()))
        val germany = countries[1]
        val server = SelectedLocation.Manual(countries[0].dataCenters[0].servers[1])
        // One call toggles all three locations, so the first call adds them and the second removes
        // them.
        val toggle = { runBlocking { listOf(SelectedLocation.Auto, germany, server).forEach { manager.toggleFavourite(it) } } }

        toggle()
        // The favourites value is only refreshed by reloadFavourites, which matches the stored
        // entries against the fetched countries.
        runBlocking { manager.reloadFavourites(countries) }
        // Auto was toggled but is not listed: only the country and the server are kept as
        // favourites.
        assertEquals(listOf(germany, server), manager.favourites.value)
        // isServerFavourite takes the data-centre server inside the manual location.
        assertTrue(manager.isFavourite(germany) && manager.isServerFavourite(server.dataCenter))
        // Sweden is not a favourite just because one of its servers is.
        assertFalse(manager.isFavourite(countries[0]) || manager.isFavourite(SelectedLocation.Auto))

        toggle()
        runBlocking { manager.reloadFavourites(countries) }
        assertEquals(emptyList<SelectedLocation>(), manager.favourites.value)
        database.close()
    }

    @Test
    fun savesLocalSettingsAndChecksTheKeyRotationRate() = runBlocking {
        val database = DatabaseProvider(AppModule(), { bed.context }, 1).get() as LocalSettingsDatabase
        val scheduled = mutableListOf<Long>()
        // The scheduler only records each delay it receives, so the test can see how often
        // rotation was scheduled.
        val settings = DefaultLocalSettingsRepository(bed.logger, database.localSettingsDao(), object : KeyRotationScheduler {
            override fun scheduleKeyRotation(timeDelta: Long) { scheduled += timeDelta }
            override fun dismissRotations() {}
        })
        // A new settings database starts with these defaults, including a 14-day regeneration
        // rate.
        assertEquals(LocalSettings(lanDevices = false, keyRegenerationRate = 14, adblock = false, autoConnect = false, ipv6 = true),
            settings.localSettings())
        // 0 and 29 are rejected without saving or scheduling; only 28 is stored and scheduled, as
        // 28 × 86,400,000 = 2,419,200,000 ms.
        settings.setRegenerationRate(0)
        settings.setRegenerationRate(29)
        settings.setRegenerationRate(28)
        settings.setAutoConnect(true)
        assertEquals(LocalSettings(lanDevices = false, keyRegenerationRate = 28, adblock = false, autoConnect = true, ipv6 = true),
            settings.getSettings())
        assertEquals(listOf(TimeUnit.DAYS.toMillis(28)), scheduled)
        database.close()
    }
}
