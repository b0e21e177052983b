/*
 * Asks the user for VPN permission before moving on to the main screen. The view binding is
 * created in onCreateView and kept only through a weak reference, so every later use goes through
 * the nullable binding getter and does nothing once the binding has been collected. Tapping the
 * action button calls VpnService.prepare. A null result means consent already exists, so
 * navigation happens at once. Otherwise the system consent screen is started, and its answer
 * arrives in onActivityResult, which navigates on RESULT_OK and shows a toast in every other case.
 */
package com.brivara.android.screens.permissions

import app.adapters.BindingAdapters
import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.databinding.AutomaticLocationViews
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.util.extensions.rotate
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import util.Require
import androidx.navigation.ActionOnlyNavDirections
import java.lang.ref.WeakReference
import javax.inject.Inject

class PermissionsFragment : BaseFragment() {

    lateinit var weakBinding: WeakReference<AutomaticLocationViews>

    /**
     * Yields null once the referent has been collected, so callers must use safe calls, and their
     * work is then silently skipped.
     */
    private val binding: AutomaticLocationViews?
        get() {
            // Return the binding.
            return weakBinding.get()
        }

    /**
     * Tags the consent request so that onActivityResult can tell this answer apart from results
     * for other requests.
     */
    private val requestCode = 42

    @Inject
    lateinit var loggingUtil: FileLogger

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before the click path or onActivityResult reaches
        // loggingUtil.
        Require.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val views = AutomaticLocationViews.inflate(inflater, container, false)
        this.weakBinding = WeakReference<AutomaticLocationViews>(views)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.binding?.iconView?.rotate()

        this.binding?.actionButton?.setOnClickListener {
            // Ask for the VPN permission, or go on if it was already given.
            val intent = VpnService.prepare(requireContext())
            if (intent != null) {
                startActivityForResult(intent, requestCode)
            } else {
                goToMainScreen()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Log entering the function.
        this.loggingUtil.write("${BindingAdapters.logTag(this)} onActivityResult(..., resultCode: $resultCode, ...)")

        // If requestCode is our defined code and the result is OK, go to the main screen.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            goToMainScreen()

            // Else, make a toast to notify the user.
        } else {
            // This branch handles a refused consent and also any result that carries a different
            // request code.
            Toast.makeText(
                requireContext(),
                getString(R.string.permission_cancelled_disclaimer),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun goToMainScreen() {
        // Go to the main fragment.
        this.loggingUtil.write("${BindingAdapters.logTag(this)} go to main screen")

        val action = ActionOnlyNavDirections(R.id.action_permissionsFragment_to_mainFragment)
        navigateTo(action)
    }

    /**
     * Hands the injected util to BaseFragment, whereas CitySelectionFragment returns null here.
     */
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil? {
        return this.deviceSpecificFeaturesUtil
    }
}
