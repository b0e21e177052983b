/*
 * Shows the key management screen, where the user picks how many days pass between key rotations.
 * onCreate builds the day labels, gets the view model from the injected factory, watches its
 * status for errors and starts it. This must happen before onCreateView, which hands the view
 * model to the inflated binding. onViewCreated then ties the dropdown both ways: a chosen label
 * becomes a day count sent to setRate, and the stored rate from rateLiveData sets the label shown.
 */
package com.brivara.android.screens.keysmanagement.view

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel
import dagger.android.support.AndroidSupportInjection
import app.databinding.KeysManagementBinding
import device.DeviceSpecificFeaturesUtil
import java.lang.ref.WeakReference
import javax.inject.Inject
import state.LoadState
import util.Require.setupToolbar

class KeysManagementFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    private lateinit var viewModel: KeysManagementViewModel
    private lateinit var weakBinding: WeakReference<KeysManagementBinding>
    private lateinit var daysAdapter: ArrayAdapter<String>

    private val keysObserver: Observer<LoadState> = Observer(this::onLoadState)

    companion object {
        // Positions here match the adapter's positions, so an index found in the adapter picks the
        // day count at the same index.
        private val DAY_OPTIONS = listOf(1, 3, 7, 14, 28)
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Each count fills the plural string as both the quantity and the number, so 1 and 7 can
        // take different word forms.
        daysAdapter = ArrayAdapter(
            requireContext(),
            R.layout.list_item,
            DAY_OPTIONS.map { day -> resources.getQuantityString(R.plurals.days_plurals, day, day) }
        )
        viewModel =
            ViewModelProvider(this, factory).get(KeysManagementViewModel::class.java)

        // Tied to the fragment's own lifecycle rather than the view's, so this observer lasts as
        // long as the fragment.
        viewModel.statusLiveData.observe(this, keysObserver)

        viewModel.start()
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: KeysManagementBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_keys_management, container, false)
        binding.toolbar.setTitle(R.string.wireguard_keys_management)
        setupToolbar(binding.toolbar, this)
        // Held weakly, so every later use reads it through get() and stops if it is gone.
        weakBinding = WeakReference(binding)
        binding.setViewModel(viewModel)
        // Lets LiveData bound in the layout update the views only while the view's lifecycle is
        // active.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = weakBinding.get() ?: return
        binding.protocolDropdown?.apply {
            setAdapter(daysAdapter)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A label not in the adapter gives -1, which getOrNull turns into null and the
                    // fallback turns into 1 day. Choosing the third label gives position 2 and a
                    // rate of 7.
                    val dropdownIndex = daysAdapter.getPosition(s.toString())
                    viewModel.setRate(DAY_OPTIONS.getOrNull(dropdownIndex) ?: 1)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // Shows the saved rate once loaded; the watcher then finds it unchanged. Passing
            // false keeps the dropdown from filtering its list down to this one entry.
            viewModel.rateLiveData.observe(viewLifecycleOwner) { setText(daysAdapter.getItem(DAY_OPTIONS.indexOf(it)), false) }
        }
    }

    /** A failed key request shows the server's message, with a link to the account's keys. */
    private fun onLoadState(state: LoadState) {
        // Other states are ignored here; a missing error message is passed on as null.
        if (state is LoadState.Error) showKeyLimitError(state.error?.message)
    }

    @Override
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil? {
        return deviceSpecificFeaturesUtil
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val binding = weakBinding.get() ?: return
        // Sets the view model on the binding again after a configuration change, so the layout
        // rebinds to it.
        binding.setViewModel(viewModel)
    }
}
