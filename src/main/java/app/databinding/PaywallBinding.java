/*
 * Base binding type for the paywall screen: it keeps a PaywallViewModel reference and exposes five
 * views, leaving setViewModel to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivara.android.screens.paywall.PaywallViewModel;

public abstract class PaywallBinding extends ViewDataBinding {
    public PaywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout topBarWithRestoreBinding, NestedScrollView mainScrollView,
            Button restoreText, TextView promoTitle, LinearLayout promoBinding,
            Button purchaseButton, RecyclerView pricingList,
            TextView discountText) {
        super(_bindingComponent, _root, _localFieldCount);

        // Views are stored under other names: restoreText becomes restoreButton, promoTitle
        // becomes titleText, promoBinding becomes planLayout and pricingList becomes plansList;
        // purchaseButton keeps its name.
        this.restoreButton = restoreText;
        this.titleText = promoTitle;
        this.planLayout = promoBinding;
        this.purchaseButton = purchaseButton;
        this.plansList = pricingList;
    }
    public PaywallViewModel viewModel;
    @NonNull
    public final Button purchaseButton;
    @NonNull
    public final Button restoreButton;
    @NonNull
    public final RecyclerView plansList;
    @NonNull
    public final LinearLayout planLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Takes a nullable view model, per its annotation.
     */
    public abstract void setViewModel(@Nullable PaywallViewModel ViewModel);
}
