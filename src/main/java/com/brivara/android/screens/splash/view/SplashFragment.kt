/*
 * Runs the splash screen: it starts the view model's startup check in onCreate, binds the layout
 * to that same view model, and navigates when the view model posts a UiEvent on loadState.
 * Injection must finish before the view model is built, because the factory is an injected field.
 * Each event fades the logo and then picks one navigation action after a short pause. Events other
 * than the three handled ones cause no navigation.
 */
package com.brivara.android.screens.splash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections as a_2
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.splash.viewmodel.SplashViewModel
import com.brivara.android.util.extensions.fadeOut
import com.brivara.android.util.extensions.rotate
import device.DeviceSpecificFeaturesUtil
import app.databinding.AbstractSplashBinding
import app.event.UiEvent
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.android.support.AndroidSupportInjection

class SplashFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    /**
     * Set only in onCreate and read by onCreateView, so the view cannot be bound before onCreate
     * has run.
     */
    private lateinit var viewModel: SplashViewModel



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fills the @Inject fields before the view model is created
        AndroidSupportInjection.inject(this)

        // The provider is scoped to this fragment, so a recreated fragment gets back the same
        // SplashViewModel, but start() still runs on every onCreate.
        viewModel = ViewModelProvider(this, factory).get(SplashViewModel::class.java).apply {
            // The observer is tied to the fragment's own lifecycle rather than the view's, so
            // events arrive only while the fragment is at least started.
            loadState.observe(this@SplashFragment) { onViewModelState(it) }
            start()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<AbstractSplashBinding>(
            inflater,
            R.layout.fragment_splash,
            container,
            false
        ).apply {
            setViewModel(this@SplashFragment.viewModel)
            // Layout LiveData bindings follow the view's lifecycle and stop updating once the view
            // is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.splashLogo)?.let {
            // Animates the logo while the startup check runs.
            it.rotate(5000L)
        }
    }

    /**
     * Hands the injected util to BaseFragment. The lateinit field throws if this is called before
     * onCreate has injected it.
     */
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil


    companion object {
        const val DEFAULT_VALUE = 0
    }

    private fun onViewModelState(uiEvent: UiEvent) {
        // The view can be null if an event arrives while no view exists; the fade is then skipped,
        // but navigation still runs.
        view?.findViewById<View>(R.id.splashLogo)?.apply {
            fadeOut()
        }

        // Because the coroutine runs in lifecycleScope, a fragment destroyed during the 50 ms wait
        // cancels the navigation.
        lifecycleScope.launch {
            delay(50L)
            when (uiEvent) {
                UiEvent.MainScreenReady -> navigateTo(
                    a_2(R.id.action_splashFragment_to_mainFragment)
                )
                UiEvent.LoginRequestedEvent -> navigateTo(
                    a_2(R.id.action_splashFragment_to_welcomeFragment)
                )
                UiEvent.PermissionsRequired -> navigateTo(
                    a_2(R.id.action_splashFragment_to_permissionsFragment)
                )
                else -> {}
            }

        }
    }

}
