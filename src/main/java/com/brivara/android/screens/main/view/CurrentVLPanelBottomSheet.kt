/*
 * A fragment that inflates the current VL panel layout and binds two view models to it: a
 * MainViewModel shared across the mainNavigation graph and a SettingsViewModel kept for this
 * fragment alone. Injection in onCreate has to come before the settings view model is first read,
 * because its lazy getter uses the injected factory. The settings refresh then runs once each time
 * the fragment is created.
 */
package com.brivara.android.screens.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.main.viewmodel.MainViewModel
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel
import dagger.android.support.AndroidSupportInjection
import app.databinding.MainSettingsBinding as FragmentCurrentVlBinding
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import com.brivara.android.util.extensions.tag as logTag
import javax.inject.Inject

class CurrentVLPanelBottomSheet : BaseFragment() {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var loggingUtil: FileLogger

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil? = deviceSpecificFeaturesUtil

    /**
     * Scoped to R.id.mainNavigation, as MainFragment's view model is, so both fragments get the
     * same MainViewModel instance and see the same state.
     */
    private val currentVlPanelViewModel: MainViewModel by navGraphViewModels(R.id.mainNavigation) { factory }

    /**
     * Lazy, so the factory is read only on first access; any access before
     * AndroidSupportInjection.inject fails on the uninitialized lateinit factory.
     */
    val currentSettingsViewModel: SettingsViewModel by lazy { ViewModelProvider(this, factory).get(SettingsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the refresh on the next line, which is the first access to the lazy
        // settings view model.
        AndroidSupportInjection.inject(this)
        // load local preferences
        this.currentSettingsViewModel.refreshData()
        loggingUtil.write("${logTag()} onCreate(...)")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentCurrentVlBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_current_vl, container, false)
        binding.setMainViewModel(this.currentVlPanelViewModel)
        binding.setSettingsViewModel(currentSettingsViewModel)
        // The view lifecycle owner lets LiveData bound in the layout stop updating once this
        // fragment's view is destroyed, even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
