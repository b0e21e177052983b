/*
 * Produces one of three Retrofit service proxies, chosen by the index fixed at construction, from
 * the Retrofit instance that the wrapped provider yields. Each get call asks that provider again
 * and calls create again; nothing is cached here.
 */
package app.di2;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import api.support.SupportApi;

import api.DataCentersService;
import app.data.service.ApiKeyService;

import app.di.AppModule;

import retrofit2.Retrofit;

public final class ApiServiceProvider implements Provider {
    /**
     * 0 picks the data-centers service and 1 the API-key service; any other value, negatives
     * included, picks the support service.
     */
    public final int index;
    public final AppModule module;
    /**
     * Must yield a Retrofit; any other type fails with ClassCastException inside get.
     */
    public final Provider provider;

    public ApiServiceProvider(AppModule netWorkCallProvider, Provider lazy, int index) {
        this.index = index;
        this.module = netWorkCallProvider;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule netWorkCallProvider = this.module;
                Retrofit retrofit = (Retrofit) this.provider.get();
                // Throws NullPointerException if the module is null; the module is not otherwise
                // used.
                netWorkCallProvider.getClass();
                // Throws if the provider yielded null, before create would dereference it.
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                Object service = retrofit.create(DataCentersService.class);
                Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(DataCentersService::class.java)");
                return (DataCentersService) service;
            case 1:
                AppModule netWorkCallProvider2 = this.module;
                Retrofit retrofit2 = (Retrofit) this.provider.get();
                netWorkCallProvider2.getClass();
                Intrinsics.checkNotNullParameter(retrofit2, "retrofit");
                Object service2 = retrofit2.create(ApiKeyService.class);
                Intrinsics.checkNotNullExpressionValue(service2, "retrofit.create(ApiKeyService::class.java)");
                return (ApiKeyService) service2;
            default:
                AppModule netWorkCallProvider3 = this.module;
                Retrofit retrofit3 = (Retrofit) this.provider.get();
                netWorkCallProvider3.getClass();
                Intrinsics.checkNotNullParameter(retrofit3, "retrofit");
                Object service3 = retrofit3.create(SupportApi.class);
                Intrinsics.checkNotNullExpressionValue(service3, "retrofit.create(SupportApi::class.java)");
                return (SupportApi) service3;
        }
    }
}
