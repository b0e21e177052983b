package app.di2;

import com.brivara.android.data.repository.datacenters.FavoriteLocationRepositoryImpl;
import com.brivara.android.data.repository.keys.DefaultKeysRepository;
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository;
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository;

/**
 * The index picks the repository: 0 user profile, 1 favorite locations, 2 local settings, and any
 * other value the keys repository.
 */
public final class RepositoryProvider implements z7.a_2 {
    public final int index;
    public final v.c module;
    public final z7.a_2 provider;

    public RepositoryProvider(v.c module, z7.a_2 lazy, int index) {
        this.index = index;
        this.module = module;
        this.provider = lazy;
    }

    public Object get() {
        switch (this.index) {
            case 0:
                v.c userProfileModule = this.module;
                // The wrapped provider must supply this exact type for the index given, or the
                // cast throws ClassCastException.
                DefaultUserProfileRepository defaultUserProfileRepository = (DefaultUserProfileRepository) this.provider.get();
                // getClass is called only so a null module throws NullPointerException here; its
                // result is unused.
                userProfileModule.getClass();
                v.c.p(defaultUserProfileRepository, "impl");
                return defaultUserProfileRepository;
            case 1:
                v.c dataCentersModule = this.module;
                FavoriteLocationRepositoryImpl lazyRepositoryImpl = (FavoriteLocationRepositoryImpl) this.provider.get();
                dataCentersModule.getClass();
                v.c.p(lazyRepositoryImpl, "impl");
                return lazyRepositoryImpl;
            case 2:
                v.c localSettingsModule = this.module;
                DefaultLocalSettingsRepository defaultLocalSettingsRepository = (DefaultLocalSettingsRepository) this.provider.get();
                localSettingsModule.getClass();
                v.c.p(defaultLocalSettingsRepository, "impl");
                return defaultLocalSettingsRepository;
            default:
                v.c keysModule = this.module;
                DefaultKeysRepository defaultKeysRepository = (DefaultKeysRepository) this.provider.get();
                keysModule.getClass();
                v.c.p(defaultKeysRepository, "impl");
                return defaultKeysRepository;
        }
    }
}
