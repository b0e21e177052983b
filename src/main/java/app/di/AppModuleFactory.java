/*
 * A javax.inject Provider that builds one of four app-level objects, chosen by the int type fixed
 * at construction. Each branch first pulls its one input from the wrapped provider and casts it.
 * It then checks that the module and that input are non-null before building or returning the
 * result. The module takes part only in the null check and is never otherwise read. For example,
 * type 1 builds a DeviceSpecificFeaturesUtil from the provided Context, and type 7 falls to the
 * default branch.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import device.DeviceSpecificFeaturesUtil;
import app.permissions.DefaultPermissionChecker;

import com.brivara.android.data.repository.datacenters.DefaultFavouriteLocationsManager;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class AppModuleFactory implements Provider {
    public final int type;
    public final AppModule module;
    public final Provider provider;

    /**
     * Cases exist for type 0, 1 and 2. Any other value falls to the default branch and gives a
     * DefaultPermissionChecker.
     */
    public AppModuleFactory(AppModule module, Provider provider, int type) {
        this.type = type;
        this.module = module;
        this.provider = provider;
    }

    /**
     * provider.get() runs before the module null check. Every type except 2 builds a new object on
     * each call.
     */
    @Override
    public final Object get() {
        // type selects which binding this provider serves
        switch(this.type) {
            case 0: {
                AppModule module = this.module;
                // For types 0, 1 and the default, provider must yield a Context, or this cast
                // throws ClassCastException.
                Context context = (Context)this.provider.get();
                Objects.requireNonNull(module);
                // A null Context stops here with a NullPointerException that names "context",
                // before any object is built from it.
                Intrinsics.checkNotNullParameter(context, "context");
                // Keep the file name unchanged, or settings saved
                // earlier are no longer read.
                SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                // Throws if getSharedPreferences returns null; the string is only the message of
                // that exception.
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
                return sharedPreferences;
            }
            case 1: {
                AppModule module = this.module;
                Context context1 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context1, "context");
                return new DeviceSpecificFeaturesUtil(context1);
            }
            case 2: {
                AppModule module = this.module;
                // For type 2 the wrapped provider must yield a DefaultFavouriteLocationsManager,
                // so the same AppModuleFactory class can serve both Context-based and
                // instance-based bindings.
                DefaultFavouriteLocationsManager defaultFavouriteLocationsManager = (DefaultFavouriteLocationsManager)this.provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(defaultFavouriteLocationsManager, "impl");
                // Returns the provider's own instance unchanged, without wrapping it.
                return defaultFavouriteLocationsManager;
            }
            default: {
                AppModule module = this.module;
                Context context2 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context2, "context");
                return new DefaultPermissionChecker(context2);
            }
        }
    }
}
