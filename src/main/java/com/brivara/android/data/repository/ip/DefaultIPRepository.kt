/*
 * Fetches the client IP on an IO coroutine and publishes it through LiveData; an exception
 * triggers a recursive refetch while the shared retry counter is below 20, and refresh clears the
 * value and resets that counter before fetching.
 */
package com.brivara.android.data.repository.ip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.service.ClientPtrApi
import app.data.service.IpResponse
import app.logging.FileLogger
import app.logging.LogHost
import repository.BaseRepository
import app.repository.IpRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultIPRepository(
    private var ipService: ClientPtrApi,
    loggingUtil: FileLogger,
) : BaseRepository(loggingUtil), IpRepository {


    private val ipData: MutableLiveData<String> = MutableLiveData()
    private var retryCount = 0

    fun fetchIp() {
        LogHost.log(this, "getIp()")
        // Counted before launching, so after a reset the first attempt makes it 1 and repeated
        // failures stop after the twentieth attempt.
        retryCount++
        CoroutineScope(Dispatchers.IO).launch {
            val ipResponse: IpResponse
            try {
                ipResponse = ipService.getClientPtr()
                // A null or false success posts nothing and is not retried; only exceptions retry.
                if (ipResponse.success == true) {
                    ipData.postValue(ipResponse.ip)
                }
            } catch (e: Exception) {
                // Retry until the attempt counter reaches 20
                if (retryCount < 20) {
                    fetchIp()
                }
                LogHost.log(this@DefaultIPRepository, "failed to retrieve ip ${e.message}")
            }
        }
    }


    override fun observeIp(): LiveData<String> = ipData

    override fun refresh() {
        LogHost.log(this, "refresh ip")
        // Observers see null until a new IP is posted.
        ipData.postValue(null)
        retryCount = 0
        fetchIp()
    }

}
