/*
 * Base type for the splash binding: a subclass supplies the root view and the located logo image,
 * and implements setViewModel for the splash view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.brivara.android.screens.splash.viewmodel.SplashViewModel;

public abstract class AbstractSplashBinding extends ViewDataBinding {

    public abstract void setViewModel(SplashViewModel viewModel);


    public AbstractSplashBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView splashLogo) {
        super(bindingComponent, root, localFieldCount);
    }

}
