/*
 * Lists the cities of one country and sends the user on to server selection for the city picked.
 * The country code comes from the fragment arguments and sets the toolbar title. The same
 * arguments, read lazily through args, supply the hop mode that is passed on at navigation. The
 * location observer is registered in onViewCreated against the view lifecycle, and the list
 * adapter is attached to the RecyclerView in onActivityCreated, which runs after onViewCreated.
 * City clicks come back through onCityClicked.
 */
package com.brivara.android.screens.serverlocation

import app.adapters.BindingAdapters
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivara.android.R
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.util.countries.CountriesUtil
import device.DeviceSpecificFeaturesUtil
import app.logging.FileLogger
import app.navargs.CityInfo
import app.navargs.CitySelectionFragmentArgs
import app.navargs.CitySelectionFragmentDirections
import app.ui.list.CityListAdapter
import util.Require
import app.ime.ObservingHandler
import javax.inject.Inject

class CitySelectionFragment : BaseFragment(), CityListAdapter.CityClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built at construction with this fragment as its click listener, so every tap on a city row
     * reaches onCityClicked.
     */
    @JvmField val adapter = CityListAdapter(this)

    @Inject
    lateinit var hopViewModel: HopViewModel

    @Inject
    lateinit var countriesUtil: CountriesUtil

    @Inject
    lateinit var loggingUtil: FileLogger

    /**
     * The bundle is read on first use, and requireArguments throws if the fragment was given no
     * arguments.
     */
    private val args: CitySelectionFragmentArgs by lazy {
        CitySelectionFragmentArgs.fromBundle(requireArguments())
    }

    lateinit var countryCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Require.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_city_selection, container, false /* attachToRoot */)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Log calling the function.
        loggingUtil.write("${BindingAdapters.logTag(this)} onViewCreated()")

        // With no arguments, neither the toolbar nor the observer is set up, and countryCode stays
        // uninitialized.
        arguments?.let {
            this.countryCode = CitySelectionFragmentArgs.fromBundle(it).countryCode

            view.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
                // Setup the toolbar where the title is set to the country's name.
                Require.setupToolbar(toolbar, this)
                toolbar.title = this.countriesUtil.countryName(this.countryCode)

                // Observe.
                this.hopViewModel.currentLocations().observe(viewLifecycleOwner, ObservingHandler(this, 7))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loggingUtil.write("${BindingAdapters.logTag(this)} onActivityCreated()")
        super.onActivityCreated(savedInstanceState)

        // The safe calls leave the list without an adapter if the view or the list view is
        // missing.
        view?.findViewById<RecyclerView?>(R.id.citiesList)?.adapter = this.adapter
    }

    override fun onCityClicked(cityInfo: CityInfo) {
        // Log calling the function.
        this.loggingUtil.write("${BindingAdapters.logTag(this)} selectItem($cityInfo)")

        // Servers from all data centers are flattened in order, so two data centers with 2 and 3
        // servers give an array of 5.
        CitySelectionFragmentDirections.actionCitySelectionFragmentToServerSelectionFragment(
            this.args.hopMode,
            cityInfo.cityName,
            cityInfo.dataCenters.flatMap { it.servers }.toTypedArray()
        ).let {
            navigateTo(it)
        }
    }

    /**
     * Returns null instead of an injected util, unlike PermissionsFragment.
     */
    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil? = null
}
