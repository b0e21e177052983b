/*
 * Shows the sign-up password form for an email passed in the navigation arguments and, on TV
 * devices, wires D-pad focus moves between its views. onCreate injects the dependencies, gets the
 * fragment-scoped SignUpViewModel, copies the argument email into it, hooks SignUpPasswordObserver
 * instances to statusLiveData and loadState, and then starts the view model's field watchers.
 * onCreateView inflates the data-bound layout, keeps it weakly and schedules the focus wiring 600
 * ms later. The file-level helpers turn a key and a target view into a key listener that acts on
 * key release.
 */
package com.brivara.android.screens.signup.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel
import app.databinding.AbstractSignUpBinding
import device.DeviceSpecificFeaturesUtil
import util.Require.inject
import util.Require.setupToolbar
import app.logging.FileLogger
import navigation.SignUpPasswordArgs
import navigation.SignUpPasswordObserver
import state.LoadState
import com.brivara.android.util.extensions.tag
import java.lang.ref.WeakReference
import javax.inject.Inject

class SignUpEnterPasswordFragment : BaseFragment() {
    companion object{
        const val DEFAULT_FLAG = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    @Inject
    lateinit var loggingUtil: FileLogger

    lateinit var viewModel: SignUpViewModel
    lateinit var weakBinding: WeakReference<AbstractSignUpBinding>

    /**
     * Observes statusLiveData; loadState gets a separate instance built with 1 instead of 0, and
     * both are tied to this fragment.
     */
    private val passwordObserver = SignUpPasswordObserver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the factory read below, since factory is a lateinit filled here.
        inject(this)
        viewModel = ViewModelProvider(this, factory)[SignUpViewModel::class.java]

        // requireArguments throws if the fragment was started without arguments. The argument
        // email becomes the view model's email, which the sign-up request reads, and it is set
        // again from the same arguments whenever the fragment is recreated.
        SignUpPasswordArgs.fromBundle(requireArguments()).let { args->
            viewModel.email.set(args.email)
        }

        viewModel.statusLiveData.observe(this, passwordObserver)

        viewModel.loadState.observe(this, SignUpPasswordObserver(this, 1))

        // Adds the watchers that keep emailValid and passwordValid updated while the fields
        // change.
        viewModel.startObserving()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: AbstractSignUpBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_signup_password, container, false)
        binding.toolbar.let { toolbar -> setupToolbar(toolbar, this) }
        binding.let { b ->
            b.setViewModel(viewModel)
            // Weak reference only; the delayed task and onConfigurationChanged skip their work
            // once the binding is gone.
            weakBinding = WeakReference(b)
        }
        tvSpecificSetup()
        return binding.root
    }

    private fun tvSpecificSetup(){

        loggingUtil.write("${tag()} tvSpecificSetup()")

        if (deviceSpecificFeaturesUtil.isTv()) {

            // Runs 600 ms later on the main thread; nothing is wired on non-TV devices or if the
            // binding is gone by then.
            Handler(Looper.getMainLooper()).postDelayed({

                // Only the last call per view stays in effect. Up on editTextPassword goes to
                // layoutPassword, down on layoutPassword goes to buttonGoForward, and up on
                // buttonGoForward returns to layoutPassword. Each move happens only when
                // FocusFinder finds nothing in that direction.
                weakBinding.get()?.let { binding ->

                    onFocusIncomingSetNull(binding.editTextPassword,
                        KeyEvent.KEYCODE_DPAD_LEFT, binding.layoutPassword)

                    onFocusIncomingSetNext(binding.layoutPassword,
                        KeyEvent.KEYCODE_DPAD_RIGHT, binding.editTextPassword)

                    onFocusIncomingSetNext(binding.layoutPassword,
                        KeyEvent.KEYCODE_DPAD_DOWN, binding.buttonGoForward)

                    onFocusIncomingSetNext(binding.buttonGoForward,
                        KeyEvent.KEYCODE_DPAD_UP, binding.layoutPassword)

                    onFocusIncomingSetNext(binding.editTextPassword,
                        KeyEvent.KEYCODE_DPAD_DOWN, binding.buttonGoForward)

                    onFocusIncomingSetNext(binding.editTextPassword,
                        KeyEvent.KEYCODE_DPAD_UP, binding.layoutPassword)
                }

            }, 600)

        }

    }

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets the retained view model on the binding again if the binding is still reachable.
        weakBinding.get()?.setViewModel(viewModel)
    }

}

// The TV focus wiring's names for the form's views.
private val AbstractSignUpBinding.editTextPassword: View get() = inputField
private val AbstractSignUpBinding.buttonGoForward: View get() = submitButton
/**
 * Found by id on each access.
 */
private val AbstractSignUpBinding.layoutPassword: View get() = root.findViewById(R.id.layoutPassword)

/** From [from], the key [keyCode] always moves the focus to [to]. */
private fun onFocusIncomingSetNull(from: View, keyCode: Int, to: View) = setFocusOnKey(from, keyCode, to, true)

/** From [from], the key [keyCode] moves the focus to [to] when no view lies in that direction. */
private fun onFocusIncomingSetNext(from: View, keyCode: Int, to: View) = setFocusOnKey(from, keyCode, to, false)

// A view holds one key listener, so a later call for the same view replaces an earlier one.
private fun setFocusOnKey(from: View, keyCode: Int, to: View, always: Boolean) {
    // Maps the key to the FocusFinder direction; any key other than down, up or left counts as
    // right.
    val direction = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
        KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
        KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
        else -> View.FOCUS_RIGHT
    }
    from.setOnKeyListener { _, code, event ->
        val released = code == keyCode && event.action == KeyEvent.ACTION_UP
        // Example: from buttonGoForward with up and always false, if FocusFinder finds a focusable
        // view above, layoutPassword is not requested.
        if (released && (always || FocusFinder.getInstance().findNextFocus(from.rootView as ViewGroup, from, direction) == null)) {
            to.requestFocus()
        }
        // A release of the chosen key is consumed whether or not focus moved.
        released
    }
}
