/*
 * Binds the paywall layout to a PaywallViewModel: four observables drive the plan layout's
 * visibility, the restore button's enabled state, the disclaimer text with the selected plan's
 * price and the purchase button's visibility, while two click listeners forward taps to the view
 * model. Each observable has its own dirty bit, set by onFieldChange when it fires, and
 * setViewModel marks all four at once through a shared bit. executeBindings snapshots the bits and
 * recomputes only the views whose bits are set, re-registering observer slots 0 to 3 so they
 * follow the current view model's fields.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.event.UiEvent;
import app.listener.ClickListener;
import app.logging.LogHost;
import util.Require;

import com.brivara.android.R;
import com.brivara.android.data.entity.SubscriptionProduct;
import com.brivara.android.screens.paywall.PaywallViewModel;

public class PaywallBindingImpl extends PaywallBinding implements ClickListener.ClickCallback {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that only need an id get slots 5 to 8; slots 1 to 4 are the data-bound views and
        // slot 0 is the FrameLayout root, nine in all as passed to mapBindings.
        sViewsWithIds.put(R.id.paywallContainer, 5);
        sViewsWithIds.put(R.id.paywallTitle, 6);
        sViewsWithIds.put(R.id.paywallBenefits, 7);
        sViewsWithIds.put(R.id.paywallSubscriptions, 8);
    }
    // bits 0-3: view model observables, bit 4: view model, bit 5: first binding
    public long mDirtyFlags = -1L;
    public final View.OnClickListener mCallback16;
    public final View.OnClickListener mCallback15;

    public PaywallBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private PaywallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observer slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[7]
            , (NestedScrollView) bindings[5]
            , (Button) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[4]
            , (Button) bindings[1]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[6]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Clearing the tags drops the layout's placeholder binding tags now that these views are
        // held in fields.
        this.restoreButton.setTag(null);
        this.titleText.setTag(null);
        this.planLayout.setTag(null);
        this.purchaseButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The source ids pick the branch in onClicked; executeBindings attaches id 2 to
        // restoreButton and id 1 to purchaseButton.
        mCallback16 = new ClickListener(this, 2);
        mCallback15 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the first-binding bit 0x20 is set; it is part of every mask, so the next
                // pass recomputes every view and attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the observer slot used in executeBindings: 0 isPurchasing, 1
        // isLoading, 2 selectedSubscription, 3 isSignedOut.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPurchasing((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedSubscription((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelIsSignedOut((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsPurchasing(ObservableBoolean ViewModelIsPurchasing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedSubscription(LiveData ViewModelSelectedSubscription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSignedOut(ObservableBoolean ViewModelIsSignedOut, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PaywallViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in each per-view mask (0x31, 0x32, 0x34, 0x38), so a new view model
            // refreshes all four observed views but not the click listeners, which need 0x20.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int viewModelIsPurchasingVisibility = 0;
        boolean viewModelIsLoading = false;
        SubscriptionProduct viewModelSelectedSubscriptionValue = null;
        int viewModelIsSignedOutViewVISIBLEViewINVISIBLE = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps any change made during this pass for the next one.
            mDirtyFlags = 0;
        }
        PaywallViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 means isPurchasing (0x1), a new view model (0x10) or the first pass (0x20); for
            // example a lone isLoading change leaves dirtyFlags at 0x2, so only the 0x32 blocks
            // run and the other views keep their state.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.isPurchasing
                    ObservableBoolean viewModelIsPurchasing1 = (viewModel != null) ? viewModel.isPurchasing : null;
                    updateRegistration(0, viewModelIsPurchasing1);
                    // A null view model or a null field reads as false.
                    boolean viewModelIsPurchasing = viewModelIsPurchasing1 == null ? false : viewModelIsPurchasing1.get();
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsPurchasing) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // GONE takes the plan layout out of the layout entirely while isPurchasing is
                    // false.
                    viewModelIsPurchasingVisibility = viewModelIsPurchasing ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x32L) != 0) {


                    // read viewModel.isLoading
                    ObservableBoolean viewModelIsLoading1 = (viewModel != null) ? viewModel.isLoading : null;
                    updateRegistration(1, viewModelIsLoading1);

                    // read viewModel.isLoading.get()
                    viewModelIsLoading = viewModelIsLoading1 == null ? false : viewModelIsLoading1.get();
            }

            if ((dirtyFlags & 0x34L) != 0) {


                    // read viewModel.selectedSubscription
                    LiveData viewModelSelectedSubscription = (viewModel != null) ? viewModel.selectedSubscription : null;
                    // LiveData in a binding is observed only once a lifecycle owner is set; slot 2
                    // follows the current view model's selectedSubscription.
                    updateLiveDataRegistration(2, viewModelSelectedSubscription);

                    // read viewModel.selectedSubscription.getValue()
                    viewModelSelectedSubscriptionValue = viewModelSelectedSubscription != null
                            ? (SubscriptionProduct) viewModelSelectedSubscription.getValue() : null;
            }

            if ((dirtyFlags & 0x38L) != 0) {


                    // read viewModel.isSignedOut
                    ObservableBoolean viewModelIsSignedOut1 = (viewModel != null) ? viewModel.isSignedOut : null;
                    updateRegistration(3, viewModelIsSignedOut1);

                    // read viewModel.isSignedOut.get()
                    boolean viewModelIsSignedOut = viewModelIsSignedOut1 == null ? false : viewModelIsSignedOut1.get();
                if ((dirtyFlags & 0x38L) != 0) {
                    if(viewModelIsSignedOut) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // INVISIBLE keeps the purchase button's space while isSignedOut is false,
                    // unlike GONE above; a null view model also gives INVISIBLE.
                    viewModelIsSignedOutViewVISIBLEViewINVISIBLE = viewModelIsSignedOut ? View.VISIBLE : View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.restoreButton.setEnabled(viewModelIsLoading);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only on the first pass, so replacing the view model keeps the same
            // listeners, which read the view model at click time.
            this.restoreButton.setOnClickListener(mCallback16);
            this.purchaseButton.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // disclaimer text with the formatted price of the selected subscription
            TextView view = this.titleText;
            Resources resources = view.getResources();
            String price;
            // With no selected subscription the price is an empty string, so the disclaimer is
            // still set, only without a price.
            if (viewModelSelectedSubscriptionValue != null) {
                price = Require.formatPrice(viewModelSelectedSubscriptionValue, view.getResources());
            } else {
                price = "";
            }
            // getString formats R.string.disclaimer with the price as its format argument.
            view.setText(resources.getString(R.string.disclaimer, price));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.planLayout.setVisibility(viewModelIsPurchasingVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.purchaseButton.setVisibility(viewModelIsSignedOutViewVISIBLEViewINVISIBLE);
        }
    }

    @Override
    public final void onClicked(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        PaywallViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source 2 (restoreButton) calls purchaseSubscription and source 1 (purchaseButton) runs
        // the log-in steps inline; the view model is read once into a local so the null check and
        // the call see the same instance, and a null view model makes the tap do nothing.
        switch(sourceId) {
            case 2: {


                viewModelJavaLangObjectNull = (viewModel) != (null);


                if (viewModelJavaLangObjectNull) {


                    viewModel.purchaseSubscription();
                }
                break;
            }
            case 1: {


                viewModelJavaLangObjectNull = (viewModel) != (null);


                if (viewModelJavaLangObjectNull) {



                    // inlined viewModel.logIn()
                    LogHost.Companion.log(viewModel, "logIn()");
                    // postValue lets the log-in event be posted from any thread; observers of
                    // loadState receive it on the main thread.
                    viewModel.loadState.postValue(UiEvent.LogInEvent.INSTANCE);
                }
                break;
            }
        }
    }
}
