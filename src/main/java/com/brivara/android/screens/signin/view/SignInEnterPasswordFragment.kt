/*
 * Runs the password step of sign-in. onCreate requires navigation arguments and seeds the view
 * model's username field with the email from the previous step. It then observes two streams:
 * statusLiveData drives the loading and error display through onLoadState, and loadState carries
 * UI events handled by onUiEvent. Those events lead to the home or permissions screen, open a URL,
 * or raise a dialog whose buttons call continueWithDB or continueWithoutDB. The binding is held
 * weakly, so rebinding and loading updates are skipped once the view is gone.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import navigation.SignUpPasswordArgs as SignInArgs
import androidx.navigation.ActionOnlyNavDirections
import app.event.UiEvent
import com.brivara.android.domain.model.AppError
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.signin.viewmodel.SignInViewModel
import app.databinding.SignInScreenBaseBinding
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import state.LoadState
import util.Require
import java.lang.ref.WeakReference

class SignInEnterPasswordFragment : BaseFragment() {

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil {
        return deviceSpecificFeaturesUtil
    }

    lateinit var loggingUtil: FileLogger

    lateinit var factory: ViewModelProvider.Factory

    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    lateinit var viewModel: SignInViewModel

    lateinit var weakBinding: WeakReference<SignInScreenBaseBinding?>

    /**
     * The observer is built from a method reference when the fragment is constructed, so
     * onLoadState runs on each statusLiveData change while the fragment is at least started.
     */
    private val observer: Observer<LoadState> = Observer(this::onLoadState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Require.checkAttached(this)
        viewModel = ViewModelProvider(this, factory)
            .get(SignInViewModel::class.java)

        // requireArguments throws if the fragment was opened without arguments, so this screen can
        // only be reached with a bundle from the email step.
        val signInFragmentArgs: SignInArgs =
            SignInArgs.fromBundle(requireArguments())
        // Seeding the field in onCreate happens once per fragment instance, before any layout
        // binds the view model.
        viewModel.usernameField.set(signInFragmentArgs.email)

        viewModel.statusLiveData.observe(this, observer)
        viewModel.loadState.observe(this, Observer(this::onUiEvent))
        viewModel.attachListeners()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return DataBindingUtil
            .inflate<SignInScreenBaseBinding>(
                inflater,
                R.layout.fragment_signin_password,
                container,
                false
            )
            .apply {
                Require.setupToolbar(toolbar, this@SignInEnterPasswordFragment)

                setViewModel(this@SignInEnterPasswordFragment.viewModel)
                weakBinding = WeakReference(this)

                loggingUtil.write(BindingAdapters.logTag(this@SignInEnterPasswordFragment) + " tvSpecificSetup()")
                if (deviceSpecificFeaturesUtil.isTv()) {
                    // As on the email step, TV devices move focus to the password field 600 ms
                    // later through the main looper.
                    Handler(Looper.getMainLooper()).postDelayed({
                        passwordInput.requestFocus()
                    }, 600)
                }
            }.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        weakBinding.get()?.apply {
            setViewModel(this@SignInEnterPasswordFragment.viewModel)
        }
    }


    /** Loading disables the form and hides the keyboard; an error is shown as a message. */
    private fun onLoadState(state: LoadState) {
        // setLoading gets true only for Loading, so Error and any other state clear the loading
        // flag. The call is skipped if the binding has been collected.
        weakBinding.get()?.setLoading(state is LoadState.Loading)
        if (state is LoadState.Error) {
            val error = state.error
            // NetworkUnavailable shows the fixed network string. Any other error shows its own
            // message, falling back to the default text when the error or its message is null.
            showMessageWithAction(
                if (error is AppError.NetworkUnavailable) getString(R.string.network_unavailable_error)
                else error?.message ?: getString(R.string.default_error_message)
            )
        } else if (state == LoadState.Loading) {
            view?.let { hideKeyboard(it) }
        }
    }

    private fun onUiEvent(event: UiEvent) {
        when (event) {
            UiEvent.OpenHome -> navigateTo(ActionOnlyNavDirections(R.id.action_SignInFragment_to_mainFragment))
            UiEvent.RequestPermission ->
                navigateTo(ActionOnlyNavDirections(R.id.action_SignInFragment_to_permissionsFragment))
            // The positive answer calls continueWithDB and the negative answer calls
            // continueWithoutDB, so the view model resumes sign-in only through one of these two
            // buttons.
            UiEvent.ShowDbChoice -> createDialogBuilder()
                .setTitle(R.string.rooted_device_title)
                .setMessage(R.string.rooted_device_message)
                .setPositiveButton(R.string.rooted_device_positive_answer) { _, _ -> viewModel.continueWithDB() }
                .setNegativeButton(R.string.rooted_device_negative_answer) { _, _ -> viewModel.continueWithoutDB() }
                .show()
            is UiEvent.OpenUrlEvent -> openUrl(event.url)
            else -> {}
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
