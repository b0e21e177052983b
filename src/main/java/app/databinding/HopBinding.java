/*
 * Base binding type for the hop-selection screen: it holds a HopViewModel reference and leaves
 * setViewModel to a subclass, passing only the binding component, root and field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivara.android.screens.serverlocation.HopViewModel;

public abstract class HopBinding extends ViewDataBinding {
    public HopBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleAllLocations, RecyclerView listCountries, RecyclerView listFavourites,
            TextView titleFavourites) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public HopViewModel viewModel;

    public abstract void setViewModel(@Nullable HopViewModel ViewModel);
}
