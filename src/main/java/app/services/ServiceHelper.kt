/*
 * Turns default-network callbacks into a Boolean LiveData: onAvailable posts true, onLost posts
 * false, and observers see the latest value.
 */
package app.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import connectivity.ConnectivityMonitor

/**
 * Follows the default network through ConnectivityManager.
 */
class ServiceHelper(context: Context) : ConnectivityMonitor {
    /**
     * Holds no value until the first callback arrives, so observers receive nothing before then.
     */
    private val available = MutableLiveData<Boolean>()

    init {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // The callbacks run on a ConnectivityManager thread, so values are posted rather
                // than set, and they reach observers on the main thread.
                override fun onAvailable(network: Network) = available.postValue(true)
                override fun onLost(network: Network) = available.postValue(false)
            })
    }

    override fun observeNetworkAvailable(): LiveData<Boolean> = available
}
