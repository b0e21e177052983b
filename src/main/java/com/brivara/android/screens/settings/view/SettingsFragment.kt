/*
 * Runs the settings screen. It gets SettingsViewModel through an injected factory, asks it to
 * refresh as soon as the fragment is created, and binds it into a data-bound layout. onUiEvent
 * turns the view model's loadState events into a URL opened in the device language or a move to
 * the keys management, support or welcome screen. The Always-on VPN row opens the system VPN
 * settings or is hidden, depending on the device.
 */
package com.brivara.android.screens.settings.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import app.event.UiEvent
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel
import app.databinding.SettingsBinding
import device.DeviceSpecificFeaturesUtil
import java.util.Locale
import util.Require
import java.lang.ref.WeakReference

class SettingsFragment : BaseFragment() {

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil {
        return deviceSpecificFeaturesUtil
    }

    lateinit var factory: ViewModelProvider.Factory

    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    private lateinit var weakBinding: WeakReference<SettingsBinding?>

    /**
     * The view model is built on first access, so factory must be assigned before onCreate reads
     * it. The provider scopes it to this fragment, so view recreation gets the same instance back.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, factory).get(SettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Require.checkAttached(this)

        // The fragment itself is the owner here, not viewLifecycleOwner, so this subscription is
        // made once per fragment instance rather than once per view.
        viewModel.loadState.observe(this, Observer(this::onUiEvent))
        // pending is raised before refreshData is called, so the flag is already set when the
        // refresh starts.
        viewModel.pending = true
        viewModel.refreshData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = DataBindingUtil
            .inflate<SettingsBinding>(inflater, R.layout.fragment_settings, container, false)
            .apply {

                // setup toolbar
                toolbar.setTitle(R.string.settings)

                val toolbar: Toolbar = this.toolbar

                Require.setupToolbar(toolbar, this@SettingsFragment)

                // Only a weak reference is kept. onConfigurationChanged reads it and does nothing
                // once the binding has been collected.
                weakBinding = WeakReference(this)

                setViewModel(this@SettingsFragment.viewModel)
                lifecycleOwner = viewLifecycleOwner
            }
        return binding.root
    }


    @SuppressLint("NewApi")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe calls leave a layout without this row untouched. Where always-on is supported
        // the row opens the system VPN settings; otherwise GONE removes it from the layout.
        val alwaysOnVPN = view.findViewById<View>(R.id.alwaysOnVPN)
        if (deviceSpecificFeaturesUtil.supportsAlwaysOn()) {
            alwaysOnVPN?.setOnClickListener { startActivity(Intent(android.provider.Settings.ACTION_VPN_SETTINGS)) }
        }else{
            alwaysOnVPN?.visibility = View.GONE
        }

    }

    /** Links open with the user's language in their %s slot; the rows lead to the other screens. */
    private fun onUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OpenUrlEvent -> openUrl(String.format(event.url, Locale.getDefault().language))
            UiEvent.NavigateEvent ->
                navigateTo(ActionOnlyNavDirections(R.id.action_settingsFragment_to_keysManagementFragment))
            UiEvent.SendLogEvent -> navigateTo(ActionOnlyNavDirections(R.id.action_settingsFragment_to_supportFragment))
            UiEvent.LoginRequestedEvent ->
                navigateTo(ActionOnlyNavDirections(R.id.action_settingsFragment_to_welcomeFragment))
            else -> {}
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }


    /**
     * Reattaches the view model to the surviving binding after a configuration change. weakBinding
     * is lateinit, so this needs onCreateView to have run first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        weakBinding.get()?.apply {
            setViewModel(this@SettingsFragment.viewModel)
        }
    }

}
