/*
 * Asks the platform whether this app already holds VPN consent: VpnService.prepare returns null
 * only in that case, and otherwise returns an intent that requests consent.
 */
package app.permissions

import android.content.Context
import android.net.VpnService

/** Whether the user has already given VPN consent. */
interface PermissionChecker {
    fun arePermissionsGranted(): Boolean
}

class DefaultPermissionChecker(private val context: Context) : PermissionChecker {
    override fun arePermissionsGranted(): Boolean = VpnService.prepare(context) == null
}
