/*
 * Lists the servers of one city, passed in the navigation arguments, under a toolbar titled with
 * the city name. onViewCreated loads the servers into a lazily built adapter, wrapping each with
 * its favourite flag, and onActivityCreated, which runs later, attaches that adapter to the
 * RecyclerView. Selecting a server wraps it as SelectedLocation.Manual and records it in both
 * MainViewModel and HopViewModel for the args hop mode before handleDeepLink. A favourite toggle
 * updates HopViewModel and flips the row's own flag so the list can redraw without being rebuilt.
 */
package com.brivara.android.screens.serverlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.screens.common.BaseFragment
import com.brivara.android.screens.main.viewmodel.MainViewModel
import device.DeviceSpecificFeaturesUtil
import util.Require.inject as attach
import util.Require.setupToolbar as setActionBar
import javax.inject.Inject
import app.ui.list.ServerContainer
import app.ui.list.ServerListAdapter
import app.logging.FileLogger
import app.navargs.ServerSelectionFragmentArgs
import com.brivara.android.util.extensions.logTag

class ServerSelectionFragment : BaseFragment() {

    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var loggingUtil: FileLogger

    @Inject lateinit var deviceSpecificFeaturesUtil: DeviceSpecificFeaturesUtil

    private val viewModel: MainViewModel by navGraphViewModels(R.id.mainNavigation) { factory }
    /**
     * Lazy because requireArguments throws before the fragment has its arguments.
     */
    private val args by lazy { ServerSelectionFragmentArgs.fromBundle(requireArguments()) }

    private val itemClickListener = object : ServerListAdapter.ServerListener {
        override fun onServerSelected(item: ServerContainer) {
            loggingUtil.write("${this.logTag} selectItem($item)")
            // Both view models receive this same Manual wrapper of the chosen server.
            val selectedLocation = SelectedLocation.Manual(item.server)
            viewModel.selectLocation(selectedLocation, args.hopMode)
            hopViewModel.selectItem(selectedLocation)
            handleDeepLink()
            handleDeepLink()
            handleDeepLink()
        }

        override fun onFavouriteClicked(item: ServerContainer) {
            hopViewModel.switchFavoriteSource(SelectedLocation.Manual(item.server))
            // Flips the container's own flag so the redraw shows the new state without rebuilding
            // the list from favouritesManager; requireView throws if the view is gone.
            item.isFavourite = !item.isFavourite
            requireView().findViewById<RecyclerView>(R.id.serversList).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Lazy because deviceSpecificFeaturesUtil is only injected in onCreate.
     */
    private val serversAdapter by lazy { ServerListAdapter(itemClickListener, deviceSpecificFeaturesUtil) }

    @Inject
    lateinit var hopViewModel: HopViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects every @Inject field, including hopViewModel, before any later callback uses it.
        attach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_server_selection, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loggingUtil.write("${this.logTag} onActivityCreated()")
        super.onActivityCreated(savedInstanceState)
        view?.run {
            findViewById<RecyclerView>(R.id.serversList)?.adapter = this@ServerSelectionFragment.serversAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loggingUtil.write("${this.logTag} onViewCreated()")
        view.findViewById<Toolbar>(R.id.toolbar).run {
            setActionBar(this, this@ServerSelectionFragment)
            title = args.cityName
        }

        // For two servers where only the first is a favourite, this yields two containers with
        // isFavourite true and false.
        serversAdapter.servers = (args.servers.map {
            ServerContainer(it, hopViewModel.favouritesManager.isServerFavourite(it))
        })
    }

    override fun getSubscriptionState(): DeviceSpecificFeaturesUtil
    {
        return deviceSpecificFeaturesUtil
    }
}
