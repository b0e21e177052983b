/*
 * Collects the email address on the first sign-in step. The fragment gets SignInViewModel through
 * an injected factory, observes its loadState events and attaches its listeners in onCreate, then
 * binds it into the email layout. A ShowMessageEvent carries the entered email in its message,
 * which becomes the email argument of the password step; URL events are opened directly. On TV
 * devices, focus moves to the email field after a delay.
 */
package com.brivara.android.screens.signin.view

import app.adapters.BindingAdapters
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.core.os.bundleOf
import app.event.UiEvent
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.signin.viewmodel.SignInViewModel
import app.databinding.SignInBaseBinding
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import util.Require
import java.lang.ref.WeakReference

class SignInEnterEmailFragment : BaseFragment() {

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil {
        return deviceSpecificFeaturesUtil
    }

    lateinit var loggingUtil: FileLogger

    lateinit var factory: ViewModelProvider.Factory

    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    lateinit var viewModel: SignInViewModel

    private lateinit var weakBinding: WeakReference<SignInBaseBinding?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Require.checkAttached(this)

        // The view model is assigned here because onCreate runs before onCreateView, which binds
        // it into the layout. Factory scoping to this fragment returns the same instance when the
        // view is recreated.
        viewModel = ViewModelProvider(this, factory)
            .get(SignInViewModel::class.java)

        viewModel.loadState.observe(this, Observer(this::onUiEvent))
        // attachListeners runs once per fragment instance, here in onCreate, not once per created
        // view.
        viewModel.attachListeners()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return DataBindingUtil
            .inflate<SignInBaseBinding>(
                inflater,
                R.layout.fragment_signin_email,
                container,
                false
            )
            .apply {
                Require.setupToolbar(toolbar, this@SignInEnterEmailFragment)
                setViewModel(this@SignInEnterEmailFragment.viewModel)
                weakBinding = WeakReference(this)

                // The line is written to the file log on every view creation, whether or not the
                // device is a TV.
                loggingUtil.write(BindingAdapters.logTag(this@SignInEnterEmailFragment) + " tvSpecificSetup()")
                if (deviceSpecificFeaturesUtil.isTv()) {
                    // On TV, the email field gets focus 600 ms after the view is built. The task
                    // is posted on the main looper, and its lambda holds this binding directly,
                    // not the weak reference.
                    Handler(Looper.getMainLooper()).postDelayed({
                        emailInput.requestFocus()
                    }, 600)
                }
            }.root
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        weakBinding.get()?.apply {
            setViewModel(this@SignInEnterEmailFragment.viewModel)
        }
    }

    /** Continue passes the login on to the password step. */
    private fun onUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ShowMessageEvent -> navigateTo(object : NavDirections {
                override val actionId = R.id.action_signInEnterEmail_to_signInEnterPassword
                override val arguments = bundleOf("email" to event.message)
            })
            is UiEvent.OpenUrlEvent -> openUrl(event.url)
            else -> {}
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
