/*
 * Shows the subscription plans in a data-bound list and passes the user's actions to
 * PaywallViewModel. onCreate injects the dependencies, then starts the view model and asks it to
 * reload products. onCreateView inflates the layout and attaches the lazily built adapter.
 * onViewCreated reacts to loadState events by closing or going to sign-in, and gives the view
 * model a way to reach the host activity. Adapter callbacks store the chosen product and rebuild
 * the paywall state with it.
 */
package com.brivara.android.screens.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import com.brivara.android.R
import com.brivara.android.data.entity.SubscriptionProduct
import com.brivara.android.screens.common.BaseFragment
import app.databinding.PaywallBinding
import device.DeviceSpecificFeaturesUtil
import util.Require
import javax.inject.Inject
import app.logging.FileLogger
import app.ime.ObservingHandler
import app.paywall.SubscriptionAdapter
import app.paywall.SubscriptionItemFactory as SubscriptionItemFabric
import subscriptions.SubscriptionListener
import app.paywall.PaywallState as SubscriptionState
import app.adapters.BindingAdapters
import app.event.UiEvent

class PaywallFragment : BaseFragment(), SubscriptionListener {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var loggingUtil: FileLogger

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    /**
     * Lazy, so factory is read only on first use, after Require.inject has filled it in onCreate.
     */
    private val viewModel: PaywallViewModel by lazy {
        ViewModelProvider(this, factory).get(PaywallViewModel::class.java)
    }

    @JvmField val adapter = lazy { SubscriptionAdapter(this) }

    /**
     * requireNotNull throws if this is first read while no view exists. Lazy keeps the factory
     * built from the first read's resources.
     */
    @JvmField val subscriptionItemFactory = lazy { SubscriptionItemFabric(requireNotNull(view?.resources)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any viewModel access, because the lazy getter needs the injected
        // factory.
        Require.inject(this)

        viewModel.start()
        viewModel.refreshData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: PaywallBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_paywall, container, false)
        binding.setViewModel(viewModel)
        // Lets LiveData used in the layout refresh the binding, and stop doing so when the view's
        // lifecycle ends.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.plansList.adapter = adapter.value

        return binding.root
    }

    override fun onPause() {
        viewModel.activityProvider = null
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        viewModel.activityProvider = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                UiEvent.Close -> handleDeepLink()
                UiEvent.LogInEvent -> navigateTo(ActionOnlyNavDirections(R.id.action_paywallFragment_to_SignInFragment))
                else -> {}
            }
        }
        viewModel.subscriptionState.observe(viewLifecycleOwner, ObservingHandler(this, 6))
        // The lambda looks up activity each time it is called, and throws if the fragment is
        // detached by then. onPause and onStop clear it.
        viewModel.activityProvider = { requireNotNull(activity) }
    }

    override fun selectSubscription(subscription: SubscriptionProduct) {
        loggingUtil.write("${BindingAdapters.logTag(this)} selectSubscription($subscription)")
        viewModel.selectedSubscription.value = subscription
        // Runs only when a state already exists. Before any products arrive, only
        // selectedSubscription changes.
        viewModel.subscriptionState.value?.run {
            viewModel.subscriptionState.value = SubscriptionState(subscriptions, subscription)
        }
    }

    override fun deviceFeaturesUtil(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil
}
