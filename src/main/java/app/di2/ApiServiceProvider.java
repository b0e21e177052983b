package app.di2;

import api.support.SupportService;

import api.DataCentersService;
import app.data.service2.KeysService;

import app.di.AppModule;

import app.callback.s_2;

/**
 * Index 0 gives the data-centers service, 1 the keys service, and any other value the support
 * service, each created from the wrapped provider's instance.
 */
public final class ApiServiceProvider implements z7.a_2 {
    public final int index;
    public final AppModule module;
    public final z7.a_2 provider;

    public ApiServiceProvider(AppModule netWorkCallProvider, z7.a_2 lazy, int index) {
        this.index = index;
        this.module = netWorkCallProvider;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule netWorkCallProvider = this.module;
                s_2 retrofit = (s_2) this.provider.get();
                // getClass forces a NullPointerException on a null module; the result is unused.
                netWorkCallProvider.getClass();
                v.c.p(retrofit, "retrofit");
                // The class argument and the cast below must name the same interface, so change
                // them together.
                Object service = retrofit.b(DataCentersService.class);
                v.c.o(service, "retrofit.create(DataCentersService::class.java)");
                return (DataCentersService) service;
            case 1:
                AppModule netWorkCallProvider2 = this.module;
                s_2 retrofit2 = (s_2) this.provider.get();
                netWorkCallProvider2.getClass();
                v.c.p(retrofit2, "retrofit");
                Object service2 = retrofit2.b(KeysService.class);
                v.c.o(service2, "retrofit.create(KeysService::class.java)");
                return (KeysService) service2;
            default:
                AppModule netWorkCallProvider3 = this.module;
                s_2 retrofit3 = (s_2) this.provider.get();
                netWorkCallProvider3.getClass();
                v.c.p(retrofit3, "retrofit");
                Object service3 = retrofit3.b(SupportService.class);
                v.c.o(service3, "retrofit.create(SupportService::class.java)");
                return (SupportService) service3;
        }
    }
}
