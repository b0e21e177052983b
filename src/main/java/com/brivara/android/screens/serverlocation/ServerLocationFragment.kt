/*
 * Shows the locations available for the hop mode in this fragment's navigation arguments, in a
 * tabbed pager holding an all-locations list, a favourites list and a country list. onCreate
 * injects dependencies and selects the hop mode's region in HopViewModel, onCreateView inflates
 * the data-bound layout, and onActivityCreated starts HopViewModel, binds it and wires its
 * LiveData and the adapters. Each locations update goes through reloadItems into two of the
 * adapters. Picking a location records it in both the graph-scoped MainViewModel and HopViewModel
 * before handleDeepLink, while a country in the country list opens city selection with the same
 * hop mode.
 */
package com.brivara.android.screens.serverlocation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.main.viewmodel.MainViewModel
import wireguard.connection.WireGuardManager
import countries.CountriesAdapter
import countries.DataCentersContainer
import app.databinding.ServerLocationBaseBinding
import device.DeviceSpecificFeaturesUtil
import util.Require.inject as attach
import util.Require.setupToolbar as setActionBar
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.ui.list.CountryListAdapter
import app.logging.FileLogger
import app.navargs.ServerLocationFragmentArgs
import navargs.ServerLocationFragmentDirections
import ui.pager.SelectionPagerAdapter
import com.brivara.android.util.extensions.logTag
import app.navargs.ServerLocationObserver

class ServerLocationFragment : BaseFragment(), CountryListAdapter.CountryClickListener {

    companion object
    {
        const val DEFAULT_VALUE = 0
    }

    @Inject lateinit var factory: ViewModelProvider.Factory

    @Inject lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    @Inject lateinit var loggingUtil: FileLogger

    /**
     * Scoped to the mainNavigation graph, so it is shared with other fragments in that graph; the
     * factory lambda is read on first access, after injection has run.
     */
    private val viewModel: MainViewModel by navGraphViewModels(R.id.mainNavigation) { factory }

    /**
     * Lazy because requireArguments throws if read before the fragment has its arguments.
     */
    private val args by lazy { ServerLocationFragmentArgs.fromBundle(requireArguments()) }

    /**
     * Shared by countriesAdapter and favouritesAdapter, so a pick or favourite toggle behaves the
     * same in either list.
     */
    private val itemClickListener = object : CountriesAdapter.CountryClickListener {
        override fun onCountrySelected(item: DataCentersContainer) {
            loggingUtil.write("${this.logTag} connectTo item: $item")
            // The same source goes to MainViewModel, with the hop mode, and to HopViewModel, so
            // both hold the choice before handleDeepLink runs.
            viewModel.selectLocation(item.source, args.hopMode)
            hopViewModel.selectItem(item.source)
            handleDeepLink()
        }

        override fun onFavouriteToggled(item: DataCentersContainer) {
            hopViewModel.switchFavoriteSource(item.source)
        }
    }

    /**
     * Lazy because deviceSpecificFeaturesUtil is a lateinit that is only injected in onCreate;
     * building this at field init would read it too early.
     */
    private val countriesAdapter by lazy { CountriesAdapter(itemClickListener, deviceSpecificFeaturesUtil) }
    val favouritesAdapter by lazy { CountriesAdapter(itemClickListener, deviceSpecificFeaturesUtil) }
    /**
     * Built eagerly since it needs nothing injected; passing this routes its clicks to
     * onCountryClicked.
     */
    private val manualCountriesAdapter = CountryListAdapter(this)

    /**
     * Set in onCreateView; get() may return null, so each use is null-safe, but reading this
     * before onCreateView throws.
     */
    private lateinit var weakBinding: WeakReference<ServerLocationBaseBinding>

    @Inject
    lateinit var hopViewModel: HopViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, as hopViewModel on the next line and every other @Inject field stay
        // unset until it runs.
        attach(this)
        hopViewModel.selectRegion(args.hopMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        loggingUtil.write("${this.logTag} onCreateView")

        val binding: ServerLocationBaseBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_server_location, container, false)

        binding.toolbar.let {
            it.setTitle(R.string.choose_the_best_server)
            setActionBar(it, this)
        }

        weakBinding = WeakReference(binding)

        // Lets LiveData used inside the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loggingUtil.write("${this.logTag} onActivityCreated()")
        super.onActivityCreated(savedInstanceState)

        hopViewModel.run {
            start()
        }

        weakBinding.get()?.setViewModel(hopViewModel)

        // Observing with viewLifecycleOwner drops these subscriptions when the view is destroyed,
        // so a recreated view does not collect duplicate observers.
        hopViewModel.statusLiveData.observe(viewLifecycleOwner, ServerLocationObserver(this, 0))

        hopViewModel.currentLocations().observe(viewLifecycleOwner, ::reloadItems)

        hopViewModel.activeFavourites().observe(viewLifecycleOwner, ServerLocationObserver(this, 1))

        view?.run {
            // The flag passed to the pager is true whenever MainViewModel's connection state is
            // anything other than Connected, and it is read only once, here.
            findViewById<ViewPager>(R.id.selectionPager)?.adapter =
                    SelectionPagerAdapter(requireContext(), viewModel.getConnectionState() !is WireGuardManager.ConnectionState.Connected)
            findViewById<TabLayout>(R.id.selectionPagerTitle)?.setupWithViewPager(findViewById(R.id.selectionPager))
            findViewById<RecyclerView>(R.id.manualCountriesList)?.adapter = manualCountriesAdapter
            findViewById<RecyclerView>(R.id.countriesList)?.adapter = this@ServerLocationFragment.countriesAdapter
            findViewById<RecyclerView>(R.id.favouritesList)?.adapter = this@ServerLocationFragment.favouritesAdapter
        }
    }

    override fun onCountryClicked(country: SelectedLocation.Country) {
        loggingUtil.write("${this.logTag} selectItem($country)")
        navigateTo(ServerLocationFragmentDirections.actionServerLocationFragmentToCitySelectionFragment(
                country.iso2CountryName, args.hopMode))
    }

    override fun onStart() {
        loggingUtil.write("${this.logTag} onStart()")
        super.onStart()
    }

    override fun onDetach() {
        loggingUtil.write("${this.logTag} onDetach()")
        super.onDetach()
    }

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil
    {
        return deviceSpecificFeaturesUtil
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        loggingUtil.write("${this.logTag} onConfigurationChanged(...)")
        super.onConfigurationChanged(newConfig)
        // Rebinds hopViewModel to the layout after a configuration change, if the binding is still
        // reachable.
        weakBinding.get()?.setViewModel(hopViewModel)
    }

    /**
     * For example, three locations of which two are Country give countriesAdapter three
     * containers, each with its favourite flag from favouritesManager, and the country adapter
     * only the two countries. notifyDataSetChanged then redraws that whole list.
     */
    fun reloadItems(locations: List<SelectedLocation>) {
        loggingUtil.write("${this.logTag} reloadItems(...)")
        countriesAdapter.updateItems(locations.map { location ->
            DataCentersContainer(location, hopViewModel.favouritesManager.isFavourite(location))
        })
        manualCountriesAdapter.countries = locations.mapNotNull { it as? SelectedLocation.Country }
        manualCountriesAdapter.notifyDataSetChanged()
    }
}
