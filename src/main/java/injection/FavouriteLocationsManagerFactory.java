/*
 * A provider whose get() builds a new object on each call from the single delegate set in the
 * constructor. For id 0 the delegate is a provider, asked for the repository on every call. For
 * the other ids it is an AppModule that is only checked for null. provideCountriesUtil is static,
 * so it can be called without an instance.
 */
package injection;

import javax.inject.Provider;
import security.RootChecker;
import app.di.AppModule;

import com.brivara.android.data.repository.datacenters.DefaultFavouriteLocationsManager;
import com.brivara.android.util.countries.CountriesUtil;

import java.util.Objects;

/**
 * switchId 0 builds a favourites manager from a Lazy repository, 1 builds CountriesUtil, and any
 * other value builds RootChecker. delegate must have the type its branch casts to.
 */
public final class FavouriteLocationsManagerFactory
implements Provider {
    public final int switchId;
    /**
     * Typed Object because its kind differs by branch; nothing checks it until get() casts it.
     */
    public final Object delegate;

    /**
     * module is only null-checked; the result does not depend on it.
     */
    public static CountriesUtil provideCountriesUtil(AppModule module) {
        Objects.requireNonNull(module);
        return new CountriesUtil();
    }

    @Override
    public Object get() {
        switch (this.switchId) {
            case 0: {
                return new DefaultFavouriteLocationsManager((FavouriteLocationRepository)((Provider)this.delegate).get());
            }
            case 1: {
                return FavouriteLocationsManagerFactory.provideCountriesUtil((AppModule)this.delegate);
            }
            default: {
                // Only null-checked, but the cast fails if delegate is not an AppModule.
                Objects.requireNonNull((AppModule)this.delegate);
                return new RootChecker();
            }
        }
    }

    public FavouriteLocationsManagerFactory(Object object, int n) {
        this.switchId = n;
        this.delegate = object;
    }
}
