/*
 * Reacts to LiveData updates for the server location screen, with one class serving as two
 * different observers chosen by the kind number given at construction. The error path turns a load
 * state into a message shown through the fragment, and the favourites path rebuilds the favourites
 * section and then the main list from a list of locations. Both paths work on the fragment passed
 * in, and view lookups are skipped when that fragment currently has no view.
 */
package app.navargs;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlin.collections.CollectionsKt;

import com.brivara.android.R;
import com.brivara.android.domain.model.SelectedLocation;
import com.brivara.android.screens.serverlocation.ServerLocationFragment;

import countries.CountriesAdapter;
import countries.DataCentersContainer;

import com.brivara.android.domain.model.AppError;
import state.LoadState;

import app.adapters.BindingAdapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;

// Kind 0 shows load errors, any other kind reloads the favourite locations.
public final class ServerLocationObserver implements Observer {
    public final int kind;
    public final ServerLocationFragment fragment;

    public ServerLocationObserver(ServerLocationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // obj is cast according to kind, so an observer must be attached to a LiveData whose value
        // type matches its kind or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ServerLocationFragment serverLocationFragment = this.fragment;
                LoadState loadState = (LoadState) obj;
                // States other than an error, such as loading or success, fall through to the
                // final return and change nothing.
                if (loadState instanceof LoadState.Error) {
                    AppError appError = ((LoadState.Error) loadState).error;
                    // A network outage gets a fixed localized message instead of any text carried
                    // by the error.
                    if (appError instanceof AppError.NetworkUnavailable) {
                        String message = serverLocationFragment.getString(R.string.network_unavailable_error);
                        serverLocationFragment.showMessageWithAction(message, null, null);
                        return;
                    }
                    // AppError.Other shows no message at all.
                    if (appError instanceof AppError.Other) {
                        return;
                    }
                    String message2;
                    // Any other error, or a null one, shows its own message when it has one and
                    // otherwise the default error text.
                    if (appError == null || (message2 = appError.message) == null) {
                        message2 = serverLocationFragment.getString(R.string.default_error_message);
                    }
                    serverLocationFragment.showMessageWithAction(message2, null, null);
                    return;
                }
                return;
            default:
                ServerLocationFragment serverLocationFragment2 = this.fragment;
                List list = (List) obj;
                serverLocationFragment2.loggingUtil.write(BindingAdapters.logTag(serverLocationFragment2) + " reloadFavouriteItems(...)");
                View view = serverLocationFragment2.getView();
                TextView favouritesTitle = view != null ? (TextView) view.findViewById(R.id.favouritesTitle) : null;
                if (favouritesTitle != null) {
                    // 8 and 0 are View.GONE and View.VISIBLE: both section titles are hidden when
                    // there are no favourites and shown otherwise.
                    favouritesTitle.setVisibility(list.isEmpty() ? 8 : 0);
                }
                View view3 = serverLocationFragment2.getView();
                TextView allLocationsTitle = view3 != null ? (TextView) view3.findViewById(R.id.allLocationsTitle) : null;
                if (allLocationsTitle != null) {
                    allLocationsTitle.setVisibility(list.isEmpty() ? 8 : 0);
                }
                CountriesAdapter adapter = serverLocationFragment2.getFavouritesAdapter();
                // Each favourite is wrapped in a DataCentersContainer with the flag true before it
                // is put in the adapter.
                ArrayList arrayList = new ArrayList(list.size());
                for (SelectedLocation location : (List<SelectedLocation>) list) {
                    arrayList.add(new DataCentersContainer(location, true));
                }
                // Throws NullPointerException before any change to the adapter if the fragment has
                // none.
                Objects.requireNonNull(adapter);
                // Favourites are placed in front of the adapter's other items.
                adapter.setItems(CollectionsKt.plus(arrayList, adapter.getCountryItems()));
                // A full refresh is used because the whole item list has just been replaced.
                adapter.notifyDataSetChanged();
                // After the favourites change, the main list is reloaded with the current selected
                // locations, an empty list standing in when the LiveData holds no value yet.
                List<SelectedLocation> list3 = serverLocationFragment2.getHopViewModel().getSelectedLocations().getValue();
                if (list3 == null) {
                    list3 = EmptyList.INSTANCE;
                }
                serverLocationFragment2.reloadItems(list3);
                return;
        }
    }
}
