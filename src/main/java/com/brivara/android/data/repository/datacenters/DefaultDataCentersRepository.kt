/*
 * Fetches data-center countries from a remote service, keeps them in an in-memory set and
 * publishes them as LiveData, optionally after pinging every data center. refreshDataCenters runs
 * performDataCentersRequest on the IO dispatcher, which retries thrown failures with a growing
 * delay before posting Success or Failure. The ping helpers write each result into the DataCenter
 * objects held in that set, and the list is reposted so observers see the new values. Separately,
 * the last connection parameters are stored in SharedPreferences as Base64 text of a
 * Java-serialized object, and can be read back or removed.
 */
package com.brivara.android.data.repository.datacenters

import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.FileLogger
import app.logging.LogHost
import app.logging.LogHost.LogWriter
import com.brivara.android.domain.model.DataCenter
import com.brivara.android.domain.model.SelectedLocation
import util.PingUtil
import injection.DataCentersRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import api.DataCentersService
import mapper.DataCenterMapper
import com.brivara.android.domain.model.AppError
import result.KeyResult

class DefaultDataCentersRepository(
    private val service: DataCentersService,
    private val pingUtil: PingUtil,
    private val loggingUtil: FileLogger,
    private val sharedPreferences: SharedPreferences
) : DataCentersRepository, LogHost {

    companion object {
        private const val KEY_PREFS_LAST_PARAMS = "KEY_PREFS_LAST_PARAMS"
    }

    /**
     * Written with postValue, because updates come from IO-dispatcher coroutines rather than the
     * main thread.
     */
    private val dataCentersState = MutableLiveData<KeyResult<List<SelectedLocation.Country>, AppError>>()
    /**
     * Accumulates across refreshes unless clearExisting is set; being a set, countries that
     * compare equal are kept once.
     */
    private val countries = mutableSetOf<SelectedLocation.Country>()
    private val dataCenterMapper = DataCenterMapper()

    // Non-zero while a failed request is being retried; also blocks new refreshes meanwhile.
    private var retryCount = 0

    override suspend fun refreshDataCenters(clearExisting: Boolean, ping: Boolean) {
        LogWriter.log(this, "refresh data centers, clear existing values: $clearExisting ping: $ping")

        // A refresh that arrives while retries are pending is dropped rather than queued.
        if (retryCount > 0) {
            LogWriter.log(this@DefaultDataCentersRepository, "refresh is already in progress")
            return
        }

        withContext(Dispatchers.IO + SupervisorJob()) {
            performDataCentersRequest(clearExisting, ping)
        }
    }

    override suspend fun getLastConnectionParams(): ConnectionParams? {
        return withContext(Dispatchers.IO) {
            // Yields null when the key is absent, when decoding or deserialization throws, or when
            // the stored object is not a ConnectionParams (the safe cast).
            runCatching {
                val params =
                    sharedPreferences.getString(KEY_PREFS_LAST_PARAMS, null) ?: return@runCatching null

                val data = Base64.decode(params, Base64.DEFAULT)
                ByteArrayInputStream(data).use { stream ->
                    ObjectInputStream(stream).use {
                        it.readObject() as? ConnectionParams
                    }
                }
            }.onFailure {
                LogWriter.log(
                    this@DefaultDataCentersRepository,
                    "Cannot restore connection params, $it"
                )
            }.onSuccess { connectionParams ->
                LogWriter.log(
                    this@DefaultDataCentersRepository,
                    "getLastConnectionParams() = $connectionParams"
                )
            }.getOrNull()
        }
    }

    override suspend fun saveLastConnectionParams(connectionParams: ConnectionParams) {
        LogWriter.log(this, "saveLastConnectionParams(connectionParams=$connectionParams)")

        withContext(Dispatchers.IO) {
            // Produces the Base64 text of a Java-serialized object under the same key that
            // getLastConnectionParams decodes.
            ByteArrayOutputStream().use { out ->
                ObjectOutputStream(out).use { oos ->
                    oos.writeObject(connectionParams)

                    val params = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
                    sharedPreferences.edit {
                        putString(KEY_PREFS_LAST_PARAMS, params)
                    }
                }
            }
        }

    }

    override fun getDataCenters(): LiveData<KeyResult<List<SelectedLocation.Country>, AppError>> {
        return dataCentersState
    }

    private suspend fun performDataCentersRequest(clearExisting: Boolean, ping: Boolean) {
        LogWriter.log(this@DefaultDataCentersRepository, "performDataCentersRequest(...)")

        try {
            val responseResult = service.fetchDataCenters()

            // The clear happens before success is checked, so a failed response with clearExisting
            // still empties the set.
            if (clearExisting)
                countries.clear()

            if (responseResult.success == true) {
                val newCountries = dataCenterMapper.map(responseResult)
                countries.addAll(newCountries)

                // Pinging finishes before the post below, so the posted list already carries ping
                // results.
                if (ping) {
                    getDataCenterPingsAsync()
                }

                val result = KeyResult.Success(countries.toList())
                dataCentersState.postValue(result)

                retryCount = 0
            } else {
                val result = KeyResult.Failure<AppError>()
                dataCentersState.postValue(result)

                retryCount = 0
            }
        } catch (e: Exception) {
            // Only thrown exceptions are retried; an unsuccessful response is final at once.
            // Delays grow 10, 20 … 100 ms, about 550 ms in total, and the 11th consecutive failure
            // posts Failure and resets the counter. Each retry recurses with the same flags, so
            // clearExisting clears again.
            retryCount += 1
            if (retryCount > 10) {
                retryCount = 0
                dataCentersState.postValue(KeyResult.Failure())
            } else {
                delay(retryCount * 10L)
                performDataCentersRequest(clearExisting, ping)
            }
        }
    }

    private suspend fun getDataCenterPingsAsync() {
        // A fresh scope per call, not a child of the caller's coroutine, so cancelling the caller
        // does not cancel these pings; awaitAll still makes this function wait for them.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        LogWriter.log(this@DefaultDataCentersRepository, "=== PING START ===")

        val data =
            countries.sortedWith(CountryComparator()).flatMap { country -> country.dataCenters }
                .map {

                    val deferred = scope.async {
                        pingForDataCenter(it)
                    }
                    deferred
                }

        data.awaitAll()

        LogWriter.log(this@DefaultDataCentersRepository, "=== PING END ===")
    }

    private suspend fun pingForDataCenter(dataCenter: DataCenter) {
        LogWriter.log(
            this@DefaultDataCentersRepository,
            "start ping ${dataCenter.city} ${dataCenter.pingAddr} >>>>>"
        )

        try {
            // A ping slower than 5 s throws a timeout exception, which the catch below turns into
            // Unavailable along with any error from the ping itself.
            withTimeout(5_000) {
                val job = async {
                    pingUtil.ping(dataCenter.pingAddr)
                }
                // Mutates the shared DataCenter instance, which is how results reach the lists
                // posted later.
                dataCenter.pingResult = job.await()
            }
        } catch (e: Exception) {
            LogWriter.log(
                this@DefaultDataCentersRepository,
                "ping ${dataCenter.city} ${dataCenter.pingAddr} exception = $e"
            )

            dataCenter.pingResult = PingResult.Unavailable
        }

        LogWriter.log(
            this@DefaultDataCentersRepository,
            "ping ${dataCenter.city} ${dataCenter.pingAddr} ${dataCenter.pingResult} <<<<<<"
        )
    }

    override suspend fun cleanSavedParams() {
        LogWriter.log(this, "cleanSavedParams()")
        // After removal, getLastConnectionParams returns null.
        sharedPreferences.edit {
            remove(KEY_PREFS_LAST_PARAMS)
        }
    }

    /**
     * Exposed through LogHost and backed by the injected file logger.
     */
    override val logger: FileLogger
        get() = loggingUtil

    override suspend fun pingAll() {
        getDataCenterPingsAsync()
        // Reposts the same countries so observers pick up the ping results just written into them.
        dataCentersState.postValue(KeyResult.Success(countries.toList()))
    }

    /**
     * Pings only the known data centres of the given sources: a country's, or the one holding a
     * manually chosen server.
     */
    override suspend fun pingFor(params: ConnectionParams) {
        // A Country source matches by membership in its own list; a Manual source matches every
        // data center having a server equal by connect params to its chosen one; other source
        // kinds match nothing.
        val dataCenters = countries.flatMap { it.dataCenters }.filter { dataCenter ->
            params.sources.any { source ->
                when (source) {
                    is SelectedLocation.Country -> dataCenter in source.dataCenters
                    is SelectedLocation.Manual -> dataCenter.servers.any { it.isEqualByConnectParams(source.dataCenter) }
                    else -> false
                }
            }
        }
        // Unlike getDataCenterPingsAsync, these pings are children of the caller's coroutine and
        // are cancelled with it.
        coroutineScope { dataCenters.map { async { pingForDataCenter(it) } }.awaitAll() }
        dataCentersState.postValue(KeyResult.Success(countries.toList()))
    }

    /**
     * Orders countries by comparing iso2CountryName with compareValues; used to set the order in
     * which pings start.
     */
    class CountryComparator : Comparator<SelectedLocation.Country> {
        override fun compare(
            o1: SelectedLocation.Country,
            o2: SelectedLocation.Country
        ): Int = compareValues(o1.iso2CountryName, o2.iso2CountryName)
    }
}
