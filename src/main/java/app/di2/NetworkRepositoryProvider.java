/*
 * Returns one of three repository implementations from the wrapped provider unchanged, chosen by
 * the index fixed at construction. Apart from casting it to the index's class and null-checking
 * the module and the instance, get adds nothing, so the instance is whatever the provider
 * produced.
 */
package app.di2;

import app.di.AppModule;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository;
import com.brivara.android.data.repository.ip.DefaultIPRepository;
import com.brivara.android.data.repository.support.DefaultSupportRepository;

public final class NetworkRepositoryProvider implements Provider {
    /**
     * 0 gives the data-centers repository and 1 the IP repository; any other value gives the
     * support repository.
     */
    public final int index;
    public final AppModule module;
    public final Provider provider;

    public NetworkRepositoryProvider(AppModule module, Provider lazy, int index) {
        this.index = index;
        this.module = module;
        this.provider = lazy;
    }

    public Object get() {
        switch (this.index) {
            case 0:
                AppModule networkModule = this.module;
                // Fails with ClassCastException if the provider's object does not match this
                // index's class.
                DefaultDataCentersRepository defaultDataCentersRepository = (DefaultDataCentersRepository) this.provider.get();
                networkModule.getClass();
                // A null implementation throws here rather than being handed on.
                Intrinsics.checkNotNullParameter(defaultDataCentersRepository, "impl");
                return defaultDataCentersRepository;
            case 1:
                AppModule networkModule2 = this.module;
                DefaultIPRepository defaultIPRepository = (DefaultIPRepository) this.provider.get();
                networkModule2.getClass();
                Intrinsics.checkNotNullParameter(defaultIPRepository, "impl");
                return defaultIPRepository;
            default:
                AppModule networkModule3 = this.module;
                DefaultSupportRepository defaultSupportRepository = (DefaultSupportRepository) this.provider.get();
                networkModule3.getClass();
                Intrinsics.checkNotNullParameter(defaultSupportRepository, "impl");
                return defaultSupportRepository;
        }
    }
}
