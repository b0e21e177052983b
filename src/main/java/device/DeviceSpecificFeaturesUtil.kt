/*
 * Reports device traits, chiefly whether the UI mode is television; the remaining checks return
 * fixed values.
 */
package device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * What the device offers: a TV has no browser and no account links, so its screens open pages in
 * WebActivity and show no actionable messages.
 */
class DeviceSpecificFeaturesUtil(private val context: Context) {

    val hasDedicatedFeatures: Boolean get() = isTv()

    /**
     * Asks UiModeManager on every call, so the answer follows the current mode.
     */
    fun isTv(): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION

    fun isFreeVersion(): Boolean = false

    /**
     * Needs API 24 or newer and a device that is not a TV.
     */
    fun supportsAlwaysOn(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isTv()

    fun isFeatureSupported(): Boolean = true

    fun checkSupport() {}

    fun isRestricted(): Boolean = false

    fun isFavouritesDisabled(): Boolean = false
}
