/*
 * Shows paywall content with two buttons: one runs handleDeepLink, the other navigates to the
 * paywall screen. The binding is built in onCreateView and read again in onViewCreated, which the
 * fragment lifecycle calls next.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import util.Require
import app.databinding.PaywallContentViews
import androidx.navigation.ActionOnlyNavDirections
import com.brivara.android.R
import device.DeviceSpecificFeaturesUtil
import com.brivara.android.screens.common.BaseFragment
import java.lang.ref.WeakReference
import javax.inject.Inject

class PurchaseRedirectionFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var weakBinding: WeakReference<PaywallContentViews>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, so it happens before any view is created.
        Require.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val paywallContentViews = PaywallContentViews.inflate(inflater, container, false)
        weakBinding = WeakReference(paywallContentViews)
        return paywallContentViews.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the binding has already been collected, let is skipped and neither button gets a
        // listener.
        weakBinding.get()?.let { holder ->
            holder.secondButton.setOnClickListener { handleDeepLink() }
            holder.firstButton.setOnClickListener { navigateTo(ActionOnlyNavDirections(R.id.action_purchaseRedirection_to_paywallFragment)) }
        }
    }

    /**
     * Hands the injected util to BaseFragment; it must be set before this is called.
     */
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil
}
