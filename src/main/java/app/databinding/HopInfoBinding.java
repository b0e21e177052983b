/*
 * Declares the views and bound variables of a hop info row: two icons and three text views, plus
 * the hop mode, hop state and main view model that a subclass binds. MainSettingsBindingImpl holds
 * three included instances and drives each one through the three setters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.brivara.android.domain.model.HopMode;
import com.brivara.android.screens.main.viewmodel.MainViewModel;

import app.model.HopItemUiModel;

public abstract class HopInfoBinding extends ViewDataBinding {

    public final AppCompatImageView arrowIcon;

    public final TextView addressText;

    public final TextView durationText;

    public final TextView titleText;

    public final AppCompatImageView statusIcon;

    public HopMode hopMode;

    public HopItemUiModel hopState;

    public MainViewModel mainViewModel;

    /**
     * Parameter names differ from field names: hopTitle is stored as titleText, hopAddress as
     * addressText and hopDuration as durationText.
     */
    public HopInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView statusIcon, TextView hopTitle, AppCompatImageView arrowIcon, TextView hopAddress, TextView hopDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.addressText = hopAddress;
        this.durationText = hopDuration;
        this.titleText = hopTitle;
        this.statusIcon = statusIcon;
    }

    public abstract void setHopState(HopItemUiModel hopItemUiModel);

    public abstract void setHopMode(HopMode hopMode);

    public abstract void setMainViewModel(MainViewModel mainViewModel);
}
