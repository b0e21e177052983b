/*
 * Static helpers in the style of Kotlin's runtime: null checks that throw NullPointerException
 * naming the parameter or expression, lateinit errors, injection into fragments and services, a
 * toolbar with a back arrow, and formatting of dates, day counts, prices and input. Each alias
 * method forwards to one implementation, so behaviour changes belong there.
 */
package util;

import android.content.res.Resources;
import android.util.Patterns;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.brivara.android.data.entity.SubscriptionProduct;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import dagger.android.AndroidInjection;
import dagger.android.support.AndroidSupportInjection;
import kotlin.UninitializedPropertyAccessException;

/**
 * Small static helpers that the Java and Kotlin code calls: null checks, injection, toolbar,
 * time and price text, and input checks.
 */
public final class Require {

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNullExpression(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static boolean areEqual(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null is never equal to a non-null value.
        return Objects.equals(a, b);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitializedProperty(String name) {
        throwUninitializedPropertyAccessException(name);
    }

    public static void throwUninitialized(String name) {
        throwUninitializedPropertyAccessException(name);
    }

    public static void inject(Fragment fragment) {
        AndroidSupportInjection.inject(fragment);
    }

    public static void inject(android.app.Service service) {
        AndroidInjection.inject(service);
    }

    public static void checkAttached(Fragment fragment) {
        // Injects the fragment, the same as inject(Fragment).
        AndroidSupportInjection.inject(fragment);
    }

    /** Gives the toolbar its up arrow, which goes back one screen. */
    public static void setupToolbar(Toolbar toolbar, Fragment fragment) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // The listener looks up the nav controller on each click, so the fragment must still be
        // inside a NavHostFragment at that time.
        toolbar.setNavigationOnClickListener(v -> NavHostFragment.findNavController(fragment).navigateUp());
    }

    public static String formatTime(long epochMillis) {
        // Uses the device's default locale and time zone and shows the date only.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(epochMillis));
    }

    /** Key rotation rates are in days. */
    public static long toMillis(int days) {
        // For example, 7 gives 604,800,000; an int count of days cannot overflow the long result.
        return TimeUnit.DAYS.toMillis(days);
    }

    public static long rotationInterval(int days) {
        return toMillis(days);
    }

    public static String formatPrice(SubscriptionProduct product, Resources resources) {
        return price(product.getCurrency(), product.getPriceTotalRaw());
    }

    public static String monthlyPriceLabel(SubscriptionProduct product, Resources resources) {
        return price(product.getCurrency(), product.getPricePerMonthRaw()) + " / month";
    }

    private static String price(String currency, Double amount) {
        // Locale.US keeps a dot as the decimal mark. A null currency drops the prefix and a null
        // amount prints 0.00, so ("USD", 59.99) gives "USD 59.99".
        return (currency == null ? "" : currency + " ") + String.format(Locale.US, "%.2f", amount == null ? 0.0 : amount);
    }

    public static boolean isValidEmail(String text) {
        // matches() needs the whole text to fit the platform email pattern, so surrounding spaces
        // fail.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** A user name is valid when it is not blank. */
    public static boolean isValid(String text) {
        // trim strips spaces and control characters, so a name made only of whitespace fails.
        return text != null && !text.trim().isEmpty();
    }
}
