/*
 * Abstract base for the manual-countries layout binding: it holds the HopViewModel the views read
 * from and leaves setViewModel to the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivara.android.screens.serverlocation.HopViewModel;

public abstract class ManualCountriesBinding extends ViewDataBinding {

    public HopViewModel mViewModel;

    public ManualCountriesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView manualCountriesList) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(HopViewModel viewModel);
}
