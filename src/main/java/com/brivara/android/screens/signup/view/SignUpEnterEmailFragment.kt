/*
 * Shows the sign-up email form and, on TV devices, adds D-pad key listeners that move focus
 * between the form's views. onCreate injects the dependencies, gets the fragment-scoped
 * SignUpViewModel, navigates when its loadState emits a message event and starts the view model's
 * field watchers. onCreateView inflates the data-bound layout, keeps it only through a weak
 * reference and schedules the TV wiring. The key listeners built in tvSpecificSetup act on key
 * release: they either always move focus to a target view or do so only when FocusFinder finds
 * nothing further in that direction. onConfigurationChanged binds the view model to the binding
 * again while the binding is still reachable.
 */
package com.brivara.android.screens.signup.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.LayoutInflater
import android.view.View
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_LEFT
import android.view.View.FOCUS_RIGHT
import android.view.View.FOCUS_UP
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel
import app.databinding.SignUpBaseBinding
import device.DeviceSpecificFeaturesUtil
import app.event.UiEvent
import navigation.SignUpEnterEmailDirections
import util.Require.inject
import util.Require.setupToolbar
import app.logging.FileLogger
import com.brivara.android.util.extensions.tag
import java.lang.ref.WeakReference
import javax.inject.Inject

class SignUpEnterEmailFragment : BaseFragment() {
    companion object{
        const val DEFAULT_FLAG = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    @Inject
    lateinit var loggingUtil: FileLogger

    private lateinit var viewModel: SignUpViewModel
    private lateinit var weakBinding: WeakReference<SignUpBaseBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so it must come before factory is read on the next line;
        // otherwise the lateinit access throws.
        inject(this)
        // The view model is scoped to this fragment, so the same instance is returned again when
        // the fragment is recreated for a configuration change.
        viewModel = ViewModelProvider(this, factory)[SignUpViewModel::class.java]

        // The fragment is the lifecycle owner here; only ShowMessageEvent leads anywhere, and
        // every other UiEvent is ignored by this screen.
        viewModel.loadState.observe(this, Observer<UiEvent> { event ->
            if (event is UiEvent.ShowMessageEvent) {
                navigateTo(SignUpEnterEmailDirections(event.message, null))
            }
        })

        // Registers the email and password watchers, which keep emailValid and passwordValid in
        // step with the fields.
        viewModel.startObserving()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding: SignUpBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_signup_email, container, false)
        binding.toolbar.let { toolbar -> setupToolbar(toolbar, this) }
        binding.let { b ->
            b.setViewModel(viewModel)
            // Only a weak reference is kept; the delayed TV task and onConfigurationChanged both
            // go through it and do nothing once the binding is gone.
            weakBinding = WeakReference(b)
        }
        // Runs on every view creation, so each new view gets its own delayed wiring.
        tvSpecificSetup()
        return binding.root
    }

    private fun tvSpecificSetup(){
        loggingUtil.write("${tag()} tvSpecificSetup()")

        // Asks FocusFinder for the next focusable view from v in a View.FOCUS_* direction,
        // searching the whole window's view tree; null means nothing lies that way.
        fun findNearestView(v: View, direction: Int): View?{
            val focusFinder = FocusFinder.getInstance()
            val direction = direction
            val root = v.rootView
            val focused = v
            val nextFocused =
                focusFinder.findNextFocus(root as ViewGroup, focused, direction)
            return nextFocused
        }
        // direction here is a KEYCODE_DPAD_* value and is mapped to the matching FOCUS_* constant
        // below before FocusFinder is asked. With forwards true, releasing that key moves focus to
        // `to` only when no view lies further that way; with forwards false, the release always
        // moves it. Each call replaces any key listener that `from` already had.
        fun setCustomFocus(from: View, to: View, forwards: Boolean = true, direction: Int){
                from.setOnKeyListener(object: View.OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    var handled = false

                    // Every release of the chosen key is marked handled, even when focus is not
                    // moved.
                    if (event?.keyCode == direction){
                        if (event?.action == ACTION_UP) handled = true
                    }
                    // A null event or any other key leaves here with false, so its normal handling
                    // goes on.
                    if (event?.keyCode != direction) return false
                    if (forwards) {
                        // Example: from buttonGoForward with DPAD_UP, if FocusFinder finds a
                        // focusable view above the button, layoutEmail is not requested; only when
                        // nothing lies above does layoutEmail get focus.
                        when (direction) {
                            KEYCODE_DPAD_DOWN -> {
                                if(event?.action == ACTION_UP && findNearestView(from, FOCUS_DOWN) == null)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_UP -> {
                                if(event?.action == ACTION_UP && findNearestView(from, FOCUS_UP) == null)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_LEFT -> {
                                if(event?.action == ACTION_UP && findNearestView(from, FOCUS_LEFT) == null)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_RIGHT -> {
                                if(event?.action == ACTION_UP && findNearestView(from, FOCUS_RIGHT) == null)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                        }
                    } else{
                        // There is no FocusFinder check on this path: the release always moves
                        // focus to `to`.
                        when (direction) {
                            KEYCODE_DPAD_DOWN -> {
                                if(event?.action == ACTION_UP)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_UP -> {
                                if(event?.action == ACTION_UP)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_LEFT -> {
                                if(event?.action == ACTION_UP)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                            KEYCODE_DPAD_RIGHT -> {
                                if(event?.action == ACTION_UP)
                                    to.let{
                                    it.requestFocus()
                                    handled = true
                                }
                            }
                        }
                    }
                    // Stays false for key-down events of the chosen key, so only the release is
                    // consumed.
                    return handled

                }

            })
        }

        // Non-TV devices get no custom listeners.
        if (deviceSpecificFeaturesUtil.isTv()) {
            // The wiring runs 600 ms later on the main thread, after onCreateView has returned; if
            // the binding has been collected by then, nothing is wired.
            Handler(Looper.getMainLooper()).postDelayed({
                // Each view keeps only its last key listener, so the calls that stay in effect are
                // the last one per view. Up from editTextEmail goes to the toolbar when nothing
                // lies above. Left from layoutEmail always goes back to editTextEmail. Up from
                // buttonGoForward goes to layoutEmail when nothing lies above.
                weakBinding.get()?.let { binding ->
                    setCustomFocus(binding.editTextEmail, binding.layoutEmail,true, KEYCODE_DPAD_LEFT)
                    setCustomFocus(binding.layoutEmail, binding.editTextEmail,false, KEYCODE_DPAD_LEFT)
                    setCustomFocus(binding.editTextEmail, binding.buttonGoForward,true, KEYCODE_DPAD_DOWN)
                    setCustomFocus(binding.editTextEmail, binding.buttonWithoutDb,true, KEYCODE_DPAD_UP)
                    setCustomFocus(binding.buttonGoForward, binding.layoutEmail,true, KEYCODE_DPAD_UP)
                }
            }, 600)

        }
    }

    /**
     * Supplies the injected DeviceSpecificFeaturesUtil through the overridden getter.
     */
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil = deviceSpecificFeaturesUtil

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets the retained view model on the existing binding again; this is skipped if the
        // binding has been collected.
        weakBinding.get()?.setViewModel(viewModel)
    }
}

// The TV focus wiring's names for the form's views. The form has no without-DB button, so up from
// the email field leads to the toolbar above it.
private val SignUpBaseBinding.editTextEmail: View get() = emailInput
private val SignUpBaseBinding.buttonGoForward: View get() = submitButton
/**
 * Looked up by id on each access rather than held as a binding field.
 */
private val SignUpBaseBinding.layoutEmail: View get() = root.findViewById(R.id.layoutEmail)
private val SignUpBaseBinding.buttonWithoutDb: View get() = toolbar
