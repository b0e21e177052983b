/*
 * Observable network availability as a Boolean LiveData.
 */
package connectivity

import androidx.lifecycle.LiveData

/**
 * Whether the device has a usable network.
 */
interface ConnectivityMonitor {
    fun observeNetworkAvailable(): LiveData<Boolean>
}
