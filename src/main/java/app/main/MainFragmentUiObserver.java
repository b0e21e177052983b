/*
 * Observer that a MainFragment registers for three kinds of observed data, with the type field
 * choosing the branch. Type 1 turns one-off UI events into navigation. Type 2 logs load states and
 * shows error messages. Any other value resizes the bottom sheet's peek height for the routing
 * mode and animates the layout change. Each branch casts the incoming object to the type it
 * expects, so an instance must only observe data of the matching kind.
 */
package app.main;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.databinding.MainBinding;
import app.logging.FileLogger;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.brivara.android.R;
import com.brivara.android.domain.model.HopMode;
import com.brivara.android.domain.model.RoutingMode;
import com.brivara.android.screens.common.BaseFragment;
import com.brivara.android.screens.main.view.MainFragment;

import app.event.UiEvent;

import androidx.navigation.ActionOnlyNavDirections;

import android.transition.TransitionManager;

import util.Require;

import com.brivara.android.domain.model.AppError;
import state.LoadState;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class MainFragmentUiObserver implements Observer {
    public final int type;
    public final MainFragment fragment;

    public MainFragmentUiObserver(MainFragment mainFragment, int type) {
        this.type = type;
        this.fragment = mainFragment;
    }

    @Override
    public void onChanged(Object obj) {
        switch (type) {
            case 1:
                {
                    BaseFragment baseFragment = fragment;
                    UiEvent event = (UiEvent) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    // A null fragment fails here with a NullPointerException before any
                    // navigation.
                    Objects.requireNonNull(baseFragment);
                    // Events other than these two kinds are ignored.
                    if (event instanceof UiEvent.OpenServerLocation) {
                        HopMode hopMode = ((UiEvent.OpenServerLocation) event).hopMode;
                        // The hop mode comes from the event; the directions constructor throws if
                        // it is null.
                        baseFragment.navigateTo(new ActionMainFragmentToServerLocation(hopMode, null));
                    } else if (event instanceof UiEvent.OpenPurchase) {
                        // The purchase screen takes no arguments, so a plain action id is enough.
                        baseFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_mainFragment_to_purchaseRedirection));
                    }
                    return;
                }
            case 2:
                {
                    MainFragment mainFragment = fragment;
                    LoadState state = (LoadState) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    FileLogger loggingUtil = mainFragment.loggingUtil;
                    // loggingUtil must be set before this observer receives a value; otherwise
                    // throwUninitializedProperty throws, and the throw null after it is not
                    // reached.
                    if (loggingUtil == null) {
                        Require.throwUninitializedProperty("loggingUtil");
                        throw null;
                    }
                    // Every load state is logged, not only errors; states other than Error end the
                    // branch after this line.
                    loggingUtil.write("MainFragment >> errorsObserver = " + state);
                    if (state instanceof LoadState.Error) {
                        AppError error = ((LoadState.Error) state).error;
                        if (error instanceof AppError.Generic) {
                            // Generic errors pass their message to handleError unchanged, even
                            // when it is null.
                            mainFragment.handleError(error.message);
                        } else if (error instanceof AppError.NetworkUnavailable) {
                            String message = mainFragment.getString(R.string.network_unavailable_error);
                            Require.checkNotNullExpressionValue(message, "getString(R.string.network_unavailable_error)");
                            // The null arguments show the message with no action.
                            mainFragment.showMessageWithAction(message, null, null);
                        } else {
                            String message;
                            // A null error or an error with a null message falls back to the
                            // default error string; otherwise the error's own message is shown.
                            if (error == null || (message = error.message) == null) {
                                message = mainFragment.getString(R.string.default_error_message);
                                Require.checkNotNullExpressionValue(message, "getString(R.string.default_error_message)");
                            }
                            mainFragment.showMessageWithAction(message, null, null);
                        }
                    }
                    return;
                }
            default:
                {
                    MainFragment mainFragment = fragment;
                    RoutingMode mode = (RoutingMode) obj;
                    int flag = MainFragment.DEFAULT_FLAG;
                    Require.checkNotNullParameter(mainFragment, "this$0");
                    View view = mainFragment.getView();
                    Resources resources;
                    int dimensionPixelSize;
                    // SINGLE_HOP uses the single-hop peek height and every other mode uses the
                    // multi-hop one; with no view or resources the height is 0.
                    if (view != null && (resources = view.getResources()) != null) {
                        dimensionPixelSize = resources.getDimensionPixelSize(mode == RoutingMode.SINGLE_HOP
                                ? R.dimen.peek_height_vl_bottom_sheet_single : R.dimen.peek_height_vl_bottom_sheet_multi);
                    } else {
                        dimensionPixelSize = 0;
                    }
                    View sheetView = mainFragment.findViewByIdFromBinding(R.id.bottomSheetContainerScroll);
                    // If the binding has no sheet container the peek height is left unchanged, but
                    // a container that is not a CoordinatorLayout child with a BottomSheetBehavior
                    // throws.
                    if (sheetView != null) {
                        ViewGroup.LayoutParams layoutParams = sheetView.getLayoutParams();
                        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
                            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
                        }
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
                        if (!(behavior instanceof BottomSheetBehavior)) {
                            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
                        }
                        ((BottomSheetBehavior) behavior).setPeekHeight(dimensionPixelSize);
                    }
                    WeakReference<MainBinding> weakBinding = mainFragment.weakBinding;
                    // weakBinding must be initialized before routing mode values arrive, or this
                    // throws.
                    if (weakBinding == null) {
                        Require.throwUninitializedProperty("weakBinding");
                        throw null;
                    }
                    ViewDataBinding binding = weakBinding.get();
                    // The binding may already have been cleared through the weak reference; then
                    // no transition is started.
                    if (binding != null) {
                        View root = binding.getRoot();
                        if (root != null) {
                            // Passing null makes TransitionManager use its default transition for
                            // the layout changes that follow in the root view.
                            TransitionManager.beginDelayedTransition((ViewGroup) root, null);
                        }
                    }
                    return;
                }
        }
    }
}
