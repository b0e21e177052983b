/*
 * Common base for bindings that take any BaseViewModel; it keeps the reference in a public field
 * and leaves setViewModel to each subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivara.android.screens.common.BaseViewModel;

public abstract class BaseBinding extends ViewDataBinding {
    public BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public BaseViewModel viewModel;

    public abstract void setViewModel(@Nullable BaseViewModel ViewModel);
}
