/*
 * The main connection screen: it inflates the main layout, hosts CurrentVLPanelBottomSheet in a
 * child container and redraws the connect caption and button whenever the shared MainViewModel
 * emits. Only the connection-state observer stores a value (currentState). The other redraw
 * observers just call updateCurrentStateInfo, which does nothing until a first state has arrived.
 * Views are reached through a weak reference to the binding, so each lookup may give null and is
 * then skipped. Order matters: injection in onCreate, the binding in onCreateView, then the
 * observers in onActivityCreated, which need weakBinding and viewLifecycleOwner to exist.
 */
package com.brivara.android.screens.main.view

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.brivara.android.R
import com.brivara.android.domain.model.RoutingMode
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.main.viewmodel.MainViewModel
import com.brivara.android.util.extensions.rotate
import dagger.android.support.AndroidSupportInjection
import app.databinding.MainBinding
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import state.LoadState as VpnStatus
import com.brivara.android.util.extensions.tag as logTag
import wireguard.connection.WireGuardManager.ConnectionState
import android.view.MenuItem
import androidx.navigation.fragment.findNavController
import app.main.MainFragmentResultObserver
import app.main.MainFragmentUiObserver
import java.lang.ref.WeakReference
import javax.inject.Inject

class MainFragment : BaseFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var loggingUtil: FileLogger

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil? = deviceSpecificFeaturesUtil

    /**
     * Shared with CurrentVLPanelBottomSheet through the same nav graph scope.
     */
    val viewModel: MainViewModel by navGraphViewModels(R.id.mainNavigation) { factory }

    /**
     * Registered as a field initializer, since activity result launchers must be registered before
     * the fragment is created; the grant result is ignored.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    /**
     * Weak reference to the binding for MainFragment.
     */
    lateinit var weakBinding: WeakReference<MainBinding>
    /**
     * Last state from observeConnectionState; null until the first emission, and redraws are
     * skipped while it is null.
     */
    var currentState: ConnectionState? = null
    private val handler = Handler(Looper.getMainLooper())

    private val statusObserver = Observer<VpnStatus> { updateCurrentStateInfo() }

    /**
     * Stores the state before redrawing so updateCurrentStateInfo reads the new value, not the
     * previous one.
     */
    private val stateObserver = Observer<ConnectionState> { state ->
        currentState = state
        updateCurrentStateInfo()
    }

    private val routingModeObserver = Observer<RoutingMode> { updateCurrentStateInfo() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        logLifecycle("onCreate(...)")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logLifecycle("onCreateView(...)")
        val binding: MainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        // Adds the sheet only if the container has no fragment yet, so after recreation the
        // restored child is reused instead of a second sheet being stacked.
        childFragmentManager.findFragmentById(R.id.bottomSheetContainer) ?: childFragmentManager.beginTransaction()
            .add(R.id.bottomSheetContainer, CurrentVLPanelBottomSheet())
            .commit()
        this.weakBinding = WeakReference(binding)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logLifecycle("onActivityCreated(...)")
        viewModel.start()

        this.viewModel.observeConnectionState().observe(viewLifecycleOwner, stateObserver)
        // These observers ignore the emitted value. Each change just triggers a redraw from
        // currentState, so a load-state or reconnect change before the first connection state
        // draws nothing.
        this.viewModel.loadState.observe(viewLifecycleOwner) { updateCurrentStateInfo() }
        this.viewModel.statusLiveData.observe(viewLifecycleOwner, statusObserver)
        this.viewModel.routingModeState.observe(viewLifecycleOwner, routingModeObserver)
        this.viewModel.reconnectConfirmPending.observe(viewLifecycleOwner) { updateCurrentStateInfo() }
        // Navigation, error messages, the sheet's peek height and the reconnect question.
        this.viewModel.loadState.observe(viewLifecycleOwner, MainFragmentUiObserver(this, 1))
        this.viewModel.statusLiveData.observe(viewLifecycleOwner, MainFragmentUiObserver(this, 2))
        this.viewModel.routingModeState.observe(viewLifecycleOwner, MainFragmentUiObserver(this, 3))
        this.viewModel.reconnectConfirmPending.observe(viewLifecycleOwner, MainFragmentResultObserver(this, 0))

        // Done after the observers are attached; if the binding has already been collected,
        // nothing is bound.
        weakBinding.get()?.setViewModel(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
        // versions nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    // Nothing to do
                }

                // The rationale flag is false before the first request, so a first launch shows
                // the system dialog. It is also false after a permanent denial, and then the
                // launch returns denied without a dialog.
                !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    // Directly ask for the permission
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }

                else -> {
                }
            }
        }

        val toolbar = findViewByIdFromBinding<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // Toolbar menu clicks go through onOptionsItemSelected, which navigates by the item's id.
        toolbar?.setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }

        logLifecycle("onViewCreated(...)")
        // The options menu is enabled only for the non-free version.
        setHasOptionsMenu(!requireDeviceFeaturesUtil().isFreeVersion())
        requireDeviceFeaturesUtil().isFreeVersion()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart()")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
        // Redraws from the stored state on each resume and schedules the caption selection.
        updateCurrentStateInfo()
        setTapToConnectSelected()
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
        // Clearing the animation makes icon.animation null, so the next Connected redraw starts
        // the rotation again instead of skipping it.
        findViewByIdFromBinding<View>(R.id.connectionButton)?.clearAnimation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        weakBinding.get()?.setViewModel(viewModel)
    }

    fun <T : View> findViewByIdFromBinding(id: Int): T? {
        // The id must name a view of type T, because the cast is unchecked. The result is null if
        // the binding was collected or the id is not in the layout.
        return weakBinding.get()?.root?.findViewById<View>(id) as T?
    }

    fun setTapToConnectSelected() {
        logLifecycle("setTapToConnectSelected()")
        // After 600 ms the caption is marked selected, if the view still exists by then.
        handler.postDelayed({ findViewByIdFromBinding<TextView>(R.id.connectActionTitle)?.isSelected = true }, 600)
    }

    fun updateCurrentStateInfo() {
        logLifecycle("setupCurrentStateInfo()")
        // Nothing to draw until a first connection state has arrived.
        val connectState = this.currentState ?: return

        this.findViewByIdFromBinding<TextView>(R.id.connectActionTitle)?.text =
            if (connectState == ConnectionState.Connecting) {
                getString(R.string.connecting)
            } else if (connectState == ConnectionState.Disconnected) {
                null
            } else if (connectState is ConnectionState.Connected) {
                getString(R.string.tap_to_disconnect)
            } else {
                getString(R.string.tap_to_connect)
            }

        if (connectState is ConnectionState.Connected) {
            logLifecycle("animateLogoIfNeeded()")
            val icon = this.findViewByIdFromBinding<ImageView>(R.id.connectionButton)
            // Start the rotation only while still connected and not already animating.
            if (icon == null || this.currentState !is ConnectionState.Connected || icon.animation != null) {
                return
            }

            // Free version: the rotation starts after 500 ms; otherwise it starts at once.
            if (requireDeviceFeaturesUtil().isFreeVersion()) {
                handler.postDelayed({ icon.rotate(10000) }, 500)
            } else {
                icon.rotate(10000)
            }
        }
    }

    /**
     * Returns the injected field; calling this before injection throws, since the field is
     * lateinit.
     */
    fun requireDeviceFeaturesUtil(): DeviceSpecificFeaturesUtil {
        return deviceSpecificFeaturesUtil
    }

    /**
     * Prefixes each message with this class's log tag before writing it to the file log.
     */
    fun logLifecycle(message: String) = loggingUtil.write("${logTag()} $message")

    /** The toolbar's items lead to the destinations that carry their ids (Settings, Support). */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item ids must be destinations or actions in the nav graph; otherwise navigate throws
        // IllegalArgumentException. The click is always reported as handled.
        findNavController().navigate(item.itemId)
        return true
    }

    /** A generic error from connecting: the server refused, for example past the key limit. */
    fun handleError(message: String?) = showKeyLimitError(message)
}
