/*
 * Serves as one LiveData observer class for several screens: the int type picks which branch of
 * onChanged runs, and value is the fragment or view model that branch casts and acts on. Each
 * branch casts the incoming data to what its source emits, updates that target's state, adapter or
 * navigation, then returns. Types 5 through 11, 13 and 14 have branches, and any other type falls
 * out of the switch with no effect. handleCommitContent instead treats value as a View and hands
 * input-method content to it, so it only works for instances built with a View.
 */
package app.ime;

import android.content.ClipData;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.lifecycle.Observer;
import androidx.navigation.ActionOnlyNavDirections;

import util.Require;
import kotlin.collections.CollectionsKt;
import app.data.dao.WireGuardKey;
import app.databinding.SignInScreenBaseBinding;
import app.event.UiEvent;
import app.logging.LogHost;
import app.navargs.CityInfo;
import navigation.SignUpEnterEmailDirections;
import app.paywall.PaywallState;
import app.paywall.SubscriptionAdapter;
import app.paywall.SubscriptionItem;
import app.paywall.SubscriptionItemFactory;
import com.brivara.android.domain.model.AppError;
import result.KeyResult;
import state.LoadState;
import app.ui.list.CityListAdapter;
import app.ui.list.CityNameComparator;
import androidx.core.view.ViewCompat;
import androidx.core.view.ContentInfoCompat;

import com.brivara.android.R;
import com.brivara.android.data.entity.SubscriptionProduct;
import com.brivara.android.domain.model.DataCenter;
import com.brivara.android.domain.model.SelectedLocation;
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel;
import com.brivara.android.screens.paywall.PaywallFragment;
import com.brivara.android.screens.serverlocation.CitySelectionFragment;
import com.brivara.android.screens.serverlocation.HopViewModel;
import com.brivara.android.screens.serverlocation.ServerLocationFragment;
import com.brivara.android.screens.signin.view.SignInEnterPasswordFragment;
import com.brivara.android.screens.signup.view.SignUpEnterEmailFragment;
import com.brivara.android.screens.splash.view.SplashFragment;
import com.brivara.android.screens.support.view.SupportFragment;
import com.brivara.android.screens.welcome.view.WelcomeFragment;
import com.brivara.android.service.WireGuardService;
import com.brivara.android.util.alwayson.AlwaysOnService;
import com.brivara.android.wireguard.connector.DefaultConnector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.EmptyList;

public final class ObservingHandler implements Observer {
    // Selects which callback this instance stands for.
    public final int type;

    /**
     * Target of every branch; its runtime class must match what the selected type casts it to, or
     * a ClassCastException is thrown when data arrives.
     */
    public final Object value;

    public ObservingHandler(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Turns committed input-method content into a ContentInfoCompat and offers it to the view's
     * receive-content handling, returning true only if the view consumed all of it.
     */
    public boolean handleCommitContent(ContentInfo contentInfo, int flags, Bundle bundle) {
        View view = (View) this.value;
        // Flag 1 asks for read permission on the content URI.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // If read permission is requested but cannot be granted, the content is refused with
            // false instead of passing on a URI the view could not open.
            try {
                contentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // The caller's bundle is copied rather than changed, and the platform InputContentInfo
            // is added to the copy under the library's extra key so receivers can reach it.
            Bundle extras = new Bundle();
            if (bundle != null) {
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) contentInfo.impl.getInfo());
            bundle = extras;
        }
        // The content URI becomes the single item of a ClipData that carries the committed
        // description.
        ClipData clipData = new ClipData(contentInfo.impl.getDescription(), new ClipData.Item(contentInfo.impl.getContentUri()));
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, which marks the payload as coming
        // from an input method.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(contentInfo.impl.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns whatever part the view did not consume, so null means the
        // view accepted everything; any leftover gives false.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    /**
     * Types 5 to 14 have their own cases. Any other type ignores the value.
     */
    @Override
    public final void onChanged(Object data) {
        // There is no default branch, so types without a case, such as 12, leave data unused.
        switch (this.type) {
            case 5:
                // Type 5: the new key is always posted, even when it is null, but the timestamp
                // and last-updated values are only refreshed for a non-null key.
                KeysManagementViewModel keysManagementViewModel = (KeysManagementViewModel) this.value;
                WireGuardKey wireGuardKey = (WireGuardKey) data;
                LogHost.LogWriter.log(keysManagementViewModel, "onNewKey");
                // postValue lets this run off the main thread; observers receive the value on the
                // main thread later.
                keysManagementViewModel.keyLiveData.postValue(wireGuardKey);
                if (wireGuardKey != null) {
                    long timestamp = wireGuardKey.timestamp;
                    keysManagementViewModel.errorLiveData.postValue(Require.formatTime(timestamp));
                    // Without a rate, the last-updated value keeps its old value; with one, it is
                    // the key timestamp plus the rate converted by Require.toMillis, formatted the
                    // same way as the timestamp.
                    Integer rate = (Integer) keysManagementViewModel.getRateLiveData().getValue();
                    if (rate != null) {
                        keysManagementViewModel.lastUpdatedLiveData.postValue(Require.formatTime(Require.toMillis(rate.intValue()) + timestamp));
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Type 6: rebuilds the whole subscription list from the paywall state each time
                // the state changes.
                PaywallFragment paywallFragment = (PaywallFragment) this.value;
                PaywallState paywallState = (PaywallState) data;
                Require.checkNotNullParameter(paywallFragment, "this$0");
                Iterable<SubscriptionProduct> subscriptions = paywallState.subscriptions;
                SubscriptionProduct selectedSubscription = paywallState.selectedSubscription;
                SubscriptionAdapter subscriptionAdapter = (SubscriptionAdapter) paywallFragment.adapter.getValue();
                SubscriptionItemFactory subscriptionItemFactory = (SubscriptionItemFactory) paywallFragment.subscriptionItemFactory.getValue();
                Objects.requireNonNull(subscriptionItemFactory);
                Require.checkNotNullParameter(subscriptions, "subscriptions");
                Require.checkNotNullParameter(selectedSubscription, "selectedSubscription");
                // Pre-sizes the list to the collection's size, or to 10 when subscriptions is not
                // a Collection.
                ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(subscriptions, 10));
                for (SubscriptionProduct product : subscriptions) {
                    // The month count both selects the plural form and fills the title, so a
                    // 1-month and a 12-month product can get different wordings, each showing its
                    // own count.
                    String quantityString = subscriptionItemFactory.resources.getQuantityString(R.plurals.paywall_subscription_title, product.getMonthsCount(), Integer.valueOf(product.getMonthsCount()));
                    Require.checkNotNullExpression(quantityString, "resources.getQuantityStr\u2026hsCount\n                )");
                    Object[] formatArgs = new Object[1];
                    Number priceTotalRaw = product.getPriceTotalRaw();
                    // A missing total price is shown as zero instead of failing.
                    if (priceTotalRaw == null) {
                        priceTotalRaw = 0;
                    }
                    formatArgs[0] = priceTotalRaw;
                    // Formats to two decimals in the default locale, so the separator follows the
                    // device; currency USD with total 59.9 gives USD 59.90, and a null currency
                    // leaves a leading space.
                    String format = String.format("%.2f", Arrays.copyOf(formatArgs, 1));
                    Require.checkNotNullExpression(format, "format(this, *args)");
                    StringBuilder sb = new StringBuilder();
                    String currency = product.getCurrency();
                    if (currency == null) {
                        currency = "";
                    }
                    sb.append(currency);
                    sb.append(' ');
                    sb.append(format);
                    String priceText = sb.toString();
                    String monthlyPrice;
                    // Single-month products get a null per-month label; all others get one from
                    // Require.monthlyPriceLabel.
                    if (product.isMonthSubscription(1)) {
                        monthlyPrice = null;
                    } else {
                        monthlyPrice = Require.monthlyPriceLabel(product, subscriptionItemFactory.resources);
                    }
                    String saveLabel;
                    // Only yearly products with a known save percent get a save label; every other
                    // product gets an empty string.
                    if (product.isYearSubscription()) {
                        Number savePercent = product.getSavePercent();
                        if (savePercent != null) {
                            double doubleValue = savePercent.doubleValue();
                            Resources resources = subscriptionItemFactory.resources;
                            Object[] saveArgs = new Object[1];
                            if (!Double.isNaN(doubleValue)) {
                                // The percent is rounded to the nearest whole number, with halves
                                // going up, and clamped to the int range, so 33.5 gives 34 and
                                // 1e10 gives Integer.MAX_VALUE.
                                saveArgs[0] = Integer.valueOf(doubleValue > 2.147483647E9d ? Integer.MAX_VALUE : doubleValue < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(doubleValue));
                                saveLabel = resources.getString(R.string.paywall_save_label_pattern, saveArgs);
                                if (saveLabel == null) {
                                    saveLabel = "";
                                }
                            } else {
                                // A NaN save percent aborts the whole rebuild, so the adapter
                                // keeps showing its previous items.
                                throw new IllegalArgumentException("Cannot round NaN value.");
                            }
                        } else {
                            saveLabel = "";
                        }
                    } else {
                        saveLabel = "";
                    }
                    // Selection is decided by SKU equality alone, so every product whose SKU
                    // equals the selected one is marked.
                    boolean selected = Require.areEqual(product.getSku(), selectedSubscription.getSku());
                    SubscriptionItem item = new SubscriptionItem(product, quantityString, priceText, monthlyPrice, saveLabel, selected);
                    items.add(item);
                }
                Objects.requireNonNull(subscriptionAdapter);
                // The adapter's list is replaced as a whole and fully redrawn; no item diffing is
                // done.
                subscriptionAdapter.items = items;
                subscriptionAdapter.notifyDataSetChanged();
                return;
            case 7:
                // Type 7: shows the cities of the country this fragment was opened for, taken from
                // the latest location list.
                CitySelectionFragment citySelectionFragment = (CitySelectionFragment) this.value;
                List<SelectedLocation> entries = (List) data;
                Require.checkNotNullParameter(citySelectionFragment, "this$0");
                Require.checkNotNullExpression(entries, "entries");
                ArrayList countries = new ArrayList();
                // Only country entries are considered; other kinds of location in the list are
                // skipped.
                for (Object entry : entries) {
                    if (entry instanceof SelectedLocation.Country) {
                        countries.add(entry);
                    }
                }
                Object matchedCountry = null;
                Iterator countryIterator = countries.iterator();
                while (true) {
                    if (!countryIterator.hasNext()) {
                        break;
                    }
                    Object next = countryIterator.next();
                    String iso2CountryName = ((SelectedLocation.Country) next).getIso2CountryName();
                    String countryCode = citySelectionFragment.countryCode;
                    // countryCode must be set before data arrives; if it is null this throws, but
                    // only when at least one country is present to compare.
                    if (countryCode == null) {
                        Require.throwUninitialized("countryCode");
                        throw null;
                    } else if (Require.areEqual(iso2CountryName, countryCode)) {
                        matchedCountry = next;
                        break;
                    }
                }
                // The first country whose ISO2 name equals countryCode wins, and any later matches
                // are ignored.
                SelectedLocation.Country country = (SelectedLocation.Country) matchedCountry;
                Iterable dataCenters;
                Iterable cities;
                if (country != null && (dataCenters = country.getDataCenters()) != null) {
                    // Groups data centers by city in first-seen order; for example, Oslo A, Bergen
                    // B, Oslo C become Oslo with A and C, then Bergen with B.
                    LinkedHashMap citiesByName = new LinkedHashMap();
                    Iterator dataCenterIterator = dataCenters.iterator();
                    while (dataCenterIterator.hasNext()) {
                        Object dataCenter = dataCenterIterator.next();
                        String city = ((DataCenter) dataCenter).getCity();
                        Object cityDataCenters = citiesByName.get(city);
                        if (cityDataCenters == null) {
                            cityDataCenters = new ArrayList();
                            citiesByName.put(city, cityDataCenters);
                        }
                        ((List) cityDataCenters).add(dataCenter);
                    }
                    ArrayList cityInfos = new ArrayList();
                    Iterator entryIterator = citiesByName.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        cityInfos.add(new CityInfo((String) entry.getKey(), (List) entry.getValue()));
                    }
                    ArrayList nonEmptyCities = new ArrayList();
                    Iterator cityIterator = cityInfos.iterator();
                    while (cityIterator.hasNext()) {
                        Object cityInfo = cityIterator.next();
                        if (!((CityInfo) cityInfo).getDataCenters().isEmpty()) {
                            nonEmptyCities.add(cityInfo);
                        }
                    }
                    cities = nonEmptyCities;
                } else {
                    // A country with no match, or one with null data centers, clears the list
                    // instead of keeping stale cities.
                    cities = EmptyList.INSTANCE;
                }
                CityListAdapter cityListAdapter = citySelectionFragment.adapter;
                Objects.requireNonNull(cityListAdapter);
                Require.checkNotNullParameter(cities, "value");
                // The final order comes from CityNameComparator, so the grouping order above does
                // not reach the screen.
                cityListAdapter.setCities(CollectionsKt.sortedWith(cities, new CityNameComparator()));
                cityListAdapter.notifyDataSetChanged();
                return;
            case 8:
                // Type 8: hands the key result to the view model's own handler.
                HopViewModel.handleResult((HopViewModel) this.value, (KeyResult) data);
                return;
            case 9:
                // Type 9: rebuilds the server location list from the new locations.
                ServerLocationFragment serverLocationFragment = (ServerLocationFragment) this.value;
                List<SelectedLocation> locations = (List) data;
                Require.checkNotNullParameter(serverLocationFragment, "this$0");
                Require.checkNotNullExpression(locations, "it");
                serverLocationFragment.reloadItems(locations);
                return;
            case 10:
                // Type 10: shows sign-in progress in the binding and reports errors as messages.
                SignInEnterPasswordFragment signInEnterPasswordFragment = (SignInEnterPasswordFragment) this.value;
                LoadState loadState = (LoadState) data;
                Require.checkNotNullParameter(signInEnterPasswordFragment, "this$0");
                // weakBinding must be initialized before data arrives, or this throws; the binding
                // it holds may already be gone, in which case the loading flag is skipped but
                // messages still show.
                WeakReference<SignInScreenBaseBinding> weakReference = signInEnterPasswordFragment.weakBinding;
                if (weakReference == null) {
                    Require.throwUninitialized("weakBinding");
                    throw null;
                }
                SignInScreenBaseBinding signInScreenBaseBinding = weakReference.get();
                if (signInScreenBaseBinding != null) {
                    // Any Loading instance sets the loading flag, while the keyboard below is
                    // hidden only when the state equals the Loading singleton.
                    signInScreenBaseBinding.setLoading(loadState instanceof LoadState.Loading);
                }
                if (loadState instanceof LoadState.Error) {
                    AppError error = ((LoadState.Error) loadState).error;
                    // Network loss gets its own fixed message, and any message the error carries
                    // is ignored.
                    if (error instanceof AppError.NetworkUnavailable) {
                        String networkMessage = signInEnterPasswordFragment.getString(R.string.network_unavailable_error);
                        Require.checkNotNullExpression(networkMessage, "getString(R.string.network_unavailable_error)");
                        signInEnterPasswordFragment.showMessageWithAction(networkMessage, null, null);
                        return;
                    }
                    String errorMessage = null;
                    if (error != null) {
                        errorMessage = error.message;
                    }
                    // A null error, or an error without a message, falls back to the default error
                    // text.
                    if (errorMessage == null) {
                        errorMessage = signInEnterPasswordFragment.getString(R.string.default_error_message);
                        Require.checkNotNullExpression(errorMessage, "getString(R.string.default_error_message)");
                    }
                    signInEnterPasswordFragment.showMessageWithAction(errorMessage, null, null);
                    return;
                } else if (Require.areEqual(loadState, LoadState.Loading.INSTANCE)) {
                    View view = signInEnterPasswordFragment.getView();
                    if (view != null) {
                        signInEnterPasswordFragment.hideKeyboard(view);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 11:
                // Type 11: only message events navigate, passing the message as the first
                // direction argument; other events are ignored.
                SignUpEnterEmailFragment signUpEnterEmailFragment = (SignUpEnterEmailFragment) this.value;
                UiEvent uiEvent = (UiEvent) data;
                Require.checkNotNullParameter(signUpEnterEmailFragment, "this$0");
                if (uiEvent instanceof UiEvent.ShowMessageEvent) {
                    signUpEnterEmailFragment.navigateTo(new SignUpEnterEmailDirections(((UiEvent.ShowMessageEvent) uiEvent).message, null));
                    return;
                }
                return;
            case 13:
                // Type 13: handles errors and loading like type 10, but without the binding flag
                // or the network-specific message.
                SupportFragment supportFragment = (SupportFragment) this.value;
                LoadState supportState = (LoadState) data;
                Require.checkNotNullParameter(supportFragment, "this$0");
                if (supportState instanceof LoadState.Error) {
                    AppError supportError = ((LoadState.Error) supportState).error;
                    String supportMessage = null;
                    if (supportError != null) {
                        supportMessage = supportError.message;
                    }
                    if (supportMessage == null) {
                        supportMessage = supportFragment.getString(R.string.default_error_message);
                        Require.checkNotNullExpression(supportMessage, "getString(R.string.default_error_message)");
                    }
                    supportFragment.showMessageWithAction(supportMessage, null, null);
                    return;
                } else if (Require.areEqual(supportState, LoadState.Loading.INSTANCE)) {
                    supportFragment.hideKeyboard(supportFragment.getView());
                    return;
                } else {
                    return;
                }
            case 14:
                // Type 14: a login request opens sign-in and the secondary action opens sign-up;
                // other events do nothing.
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.value;
                UiEvent welcomeEvent = (UiEvent) data;
                Require.checkNotNullParameter(welcomeFragment, "this$0");
                if (Require.areEqual(welcomeEvent, UiEvent.LoginRequestedEvent.INSTANCE)) {
                    welcomeFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_SignInFragment));
                    return;
                } else if (Require.areEqual(welcomeEvent, UiEvent.SecondaryActionEvent.INSTANCE)) {
                    welcomeFragment.navigateTo(new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signUpFragment));
                    return;
                } else {
                    return;
                }
        }
    }
}
