/*
 * Builds the action to the city selection screen for a country and a hop mode; the third argument
 * is always passed as null.
 */
package navargs

import app.navargs.ActionServerLocationFragmentToCitySelectionFragment
import com.brivara.android.domain.model.HopMode

/** The navigation actions that leave the server location screen. */
object ServerLocationFragmentDirections {
    fun actionServerLocationFragmentToCitySelectionFragment(countryCode: String, hopMode: HopMode) =
        ActionServerLocationFragmentToCitySelectionFragment(countryCode, hopMode, null)
}
