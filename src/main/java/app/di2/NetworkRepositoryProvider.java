package app.di2;

import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository;
import com.brivara.android.data.repository.ip.DefaultIPRepository;
import com.brivara.android.data.repository.support.DefaultSupportRepository;

/**
 * Index 0 yields the data-centers repository, 1 the IP repository, and any other value the support
 * repository.
 */
public final class NetworkRepositoryProvider implements z7.a_2 {
    public final int index;
    public final v.c module;
    public final z7.a_2 provider;

    public NetworkRepositoryProvider(v.c module, z7.a_2 lazy, int index) {
        this.index = index;
        this.module = module;
        this.provider = lazy;
    }

    public Object get() {
        switch (this.index) {
            case 0:
                v.c networkModule = this.module;
                // The wrapped provider must supply this type for index 0, or the cast throws
                // ClassCastException.
                DefaultDataCentersRepository defaultDataCentersRepository = (DefaultDataCentersRepository) this.provider.get();
                // getClass forces a NullPointerException on a null module; the result is unused.
                networkModule.getClass();
                v.c.p(defaultDataCentersRepository, "impl");
                return defaultDataCentersRepository;
            case 1:
                v.c networkModule2 = this.module;
                DefaultIPRepository defaultIPRepository = (DefaultIPRepository) this.provider.get();
                networkModule2.getClass();
                v.c.p(defaultIPRepository, "imol");
                return defaultIPRepository;
            default:
                v.c networkModule3 = this.module;
                DefaultSupportRepository defaultSupportRepository = (DefaultSupportRepository) this.provider.get();
                networkModule3.getClass();
                v.c.p(defaultSupportRepository, "impl");
                return defaultSupportRepository;
        }
    }
}
