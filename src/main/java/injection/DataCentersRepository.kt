/*
 * Contract for the data-centre list: refreshing it (optionally clearing first and pinging),
 * observing it as countries wrapped in KeyResult, keeping or clearing the last connection
 * parameters, and pinging every location or one.
 */
package injection

import androidx.lifecycle.LiveData
import com.brivara.android.data.repository.datacenters.ConnectionParams
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.domain.model.AppError
import result.KeyResult

interface DataCentersRepository {
    suspend fun refreshDataCenters(clearExisting: Boolean, ping: Boolean)
    fun getDataCenters(): LiveData<KeyResult<List<SelectedLocation.Country>, AppError>>
    suspend fun getLastConnectionParams(): ConnectionParams?
    suspend fun saveLastConnectionParams(connectionParams: ConnectionParams)
    suspend fun cleanSavedParams()
    suspend fun pingAll()
    suspend fun pingFor(params: ConnectionParams)
}
