/*
 * Shows the welcome screen and sends the user to sign-in or sign-up when its view model emits the
 * matching event. onCreate injects dependencies, builds the view model from the injected factory,
 * subscribes handleState to the view model's loadState and sets pending. onCreateView inflates the
 * data-bound layout, gives it that same view model and starts the logo rotation. handleState then
 * turns each event into a navigation action.
 */
package com.brivara.android.screens.welcome.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.util.extensions.rotate

import dagger.android.support.AndroidSupportInjection

import app.databinding.AuthBinding
import app.event.UiEvent
import androidx.navigation.ActionOnlyNavDirections

import device.DeviceSpecificFeaturesUtil

import app.welcome.WelcomeViewModel

import javax.inject.Inject

class WelcomeFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil =
        deviceSpecificFeaturesUtil

    /**
     * Set once in onCreate and shared by the binding and the event subscription.
     */
    private lateinit var viewModel: WelcomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the next line, because reading the lateinit factory earlier
        // throws UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
        viewModel = ViewModelProvider(this, factory).get(WelcomeViewModel::class.java)
        // The fragment itself is the lifecycle owner, so there is one subscription for the
        // fragment's life rather than one per created view.
        viewModel.loadState.observe(this, Observer(this::handleState))
        viewModel.pending = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<AuthBinding>(
                inflater, R.layout.fragment_welcome, container, false
            )
        // The layout gets the same view model instance that onCreate subscribed to, so events
        // started from the layout reach handleState.
        binding.setViewModel(viewModel)
        val logoView: ImageView = binding.authLogo

        logoView.rotate(200000L)

        return binding.root
    }

    /**
     * Only the two listed events navigate, and every other UiEvent falls into the empty branch and
     * is ignored.
     */
    private fun handleState(event: UiEvent) {
        when (event) {
            UiEvent.LoginRequestedEvent ->
                navigateTo(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_SignInFragment))
            UiEvent.SecondaryActionEvent ->
                navigateTo(ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signUpFragment))
            else -> {}
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
