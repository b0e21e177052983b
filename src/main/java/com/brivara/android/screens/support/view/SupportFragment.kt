/*
 * Shows the support form and reacts to its view model. onCreate injects dependencies, gets
 * SupportViewModel from the factory, subscribes to it and starts it, and onCreateView then binds
 * the layout to that same instance. Events on loadState reach onUiEvent, and values on
 * statusLiveData reach onLoadState.
 */
package com.brivara.android.screens.support.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.event.UiEvent
import app.databinding.AbstractSupportBinding
import device.DeviceSpecificFeaturesUtil
import state.LoadState
import util.Require
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.support.viewmodel.SupportViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject

class SupportFragment : BaseFragment() {

    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    private lateinit var viewModel: SupportViewModel
    /**
     * Held weakly so the fragment does not keep a destroyed view's binding alive; it is set in
     * onCreateView and read again on a configuration change.
     */
    private lateinit var weakBinding: WeakReference<AbstractSupportBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Require.inject(this)
        viewModel = ViewModelProvider(this, factory).get(SupportViewModel::class.java)

        // The fragment, not its view, is the owner here, so these observers are registered once
        // per fragment instance and outlive view recreation.
        viewModel.loadState.observe(this, Observer(this::onUiEvent))
        viewModel.statusLiveData.observe(this, Observer(this::onLoadState))
        viewModel.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: AbstractSupportBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_support, container, false)
        binding.toolbar.setTitle(R.string.support)

        val toolbar = binding.toolbar
        Require.setupToolbar(toolbar, this)
        weakBinding = WeakReference(binding)
        binding.setViewModel(viewModel)

        // The LiveData expressions in the layout update only with a lifecycle owner; tying them to
        // the view lifecycle stops updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    /** Once the request is sent the user is told so and taken back. */
    private fun onUiEvent(event: UiEvent) {
        if (event != UiEvent.RequestSent) return
        Toast.makeText(requireContext(), R.string.support_request_sent, Toast.LENGTH_LONG).show()
        handleDeepLink()
    }

    /** An error shows its message, or the default one; loading hides the keyboard. */
    private fun onLoadState(state: LoadState) {
        if (state is LoadState.Error) {
            // Falls back to the default text when either the error or its message is null.
            showMessageWithAction(state.error?.message ?: getString(R.string.default_error_message))
        } else if (state == LoadState.Loading) {
            view?.let { hideKeyboard(it) }
        }
    }

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil {
        return deviceSpecificFeaturesUtil
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Null once the binding has been collected, and then nothing is rebound.
        val binding = weakBinding.get()
        binding?.setViewModel(viewModel)
        view?.postInvalidate()
    }
}
