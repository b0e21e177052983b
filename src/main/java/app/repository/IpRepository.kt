/*
 * Exposes the address as observable data; refresh asks for a new lookup.
 */
package app.repository

import androidx.lifecycle.LiveData

/**
 * The device's public address as the API sees it.
 */
interface IpRepository {
    fun observeIp(): LiveData<String>
    fun refresh()
}
