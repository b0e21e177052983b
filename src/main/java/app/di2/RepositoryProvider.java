/*
 * Follows the same pattern as the network repository provider. get casts the wrapped provider's
 * object to the implementation class chosen by the index, null-checks the module and the object,
 * and returns the object as it is. No instance is built or cached here, so lifetime is whatever
 * the provider gives.
 */
package app.di2;

import app.di.AppModule;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import com.brivara.android.data.repository.datacenters.FavoriteLocationRepositoryImpl;
import com.brivara.android.data.repository.keys.DefaultKeysRepository;
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository;
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository;

public final class RepositoryProvider implements Provider {
    /**
     * 0 gives the user profile repository, 1 favourite locations and 2 local settings; any other
     * value, negatives included, gives the keys repository.
     */
    public final int index;
    public final AppModule module;
    /**
     * Must produce the class for the index held; a mismatch shows up as ClassCastException only
     * when get runs.
     */
    public final Provider provider;

    public RepositoryProvider(AppModule module, Provider lazy, int index) {
        this.index = index;
        this.module = module;
        this.provider = lazy;
    }

    public Object get() {
        switch (this.index) {
            case 0:
                AppModule userProfileModule = this.module;
                DefaultUserProfileRepository defaultUserProfileRepository = (DefaultUserProfileRepository) this.provider.get();
                // getClass is called only to throw NullPointerException on a null module.
                userProfileModule.getClass();
                Intrinsics.checkNotNullParameter(defaultUserProfileRepository, "impl");
                return defaultUserProfileRepository;
            case 1:
                AppModule dataCentersModule = this.module;
                FavoriteLocationRepositoryImpl lazyRepositoryImpl = (FavoriteLocationRepositoryImpl) this.provider.get();
                dataCentersModule.getClass();
                Intrinsics.checkNotNullParameter(lazyRepositoryImpl, "impl");
                return lazyRepositoryImpl;
            case 2:
                AppModule localSettingsModule = this.module;
                DefaultLocalSettingsRepository defaultLocalSettingsRepository = (DefaultLocalSettingsRepository) this.provider.get();
                localSettingsModule.getClass();
                Intrinsics.checkNotNullParameter(defaultLocalSettingsRepository, "impl");
                return defaultLocalSettingsRepository;
            default:
                // Index 3 and anything outside 0 to 2 come here.
                AppModule keysModule = this.module;
                DefaultKeysRepository defaultKeysRepository = (DefaultKeysRepository) this.provider.get();
                keysModule.getClass();
                Intrinsics.checkNotNullParameter(defaultKeysRepository, "impl");
                return defaultKeysRepository;
        }
    }
}
