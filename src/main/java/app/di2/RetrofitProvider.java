/*
 * Supplies either a configured Retrofit instance or service proxies built from one, selected by
 * the index fixed at construction. Index 2 expects the wrapped provider to give an OkHttpClient
 * and returns a Retrofit with a Gson converter. Every other index expects a Retrofit and calls
 * create on it for one API interface. Nothing is cached, so each call builds a new object.
 */
package app.di2;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.data.service.ClientPtrApi;
import app.data.service3.AuthApi;
import app.data.service4.ReceiptApi;

import app.di.AppModule;

/**
 * Indices 0, 1 and 3 and above create a service interface from the wrapped provider's Retrofit
 * instance; index 2 builds that instance from a client instead.
 */
public final class RetrofitProvider implements Provider {
    public final int index;
    public final AppModule module;
    /**
     * Yields an OkHttpClient for index 2 and a Retrofit for every other index; the wrong type
     * fails the cast in get.
     */
    public final Provider provider;

    public RetrofitProvider(AppModule netWorkCallProvider, Provider lazy, int index) {
        this.index = index;
        this.module = netWorkCallProvider;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule networkModule = this.module;
                Retrofit retrofit = (Retrofit) this.provider.get();
                networkModule.getClass();
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                Object service = retrofit.create(AuthApi.class);
                Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AuthApi::class.java)");
                return (AuthApi) service;
            case 1:
                AppModule networkModule2 = this.module;
                Retrofit retrofit2 = (Retrofit) this.provider.get();
                networkModule2.getClass();
                Intrinsics.checkNotNullParameter(retrofit2, "retrofit");
                Object service2 = retrofit2.create(ClientPtrApi.class);
                Intrinsics.checkNotNullExpressionValue(service2, "retrofit.create(ClientPtrApi::class.java)");
                return (ClientPtrApi) service2;
            case 2:
                AppModule networkModule3 = this.module;
                OkHttpClient client = (OkHttpClient) this.provider.get();
                networkModule3.getClass();
                Intrinsics.checkNotNullParameter(client, "client");
                // The base URL is the setting api.base.url, with the service's address as default.
                HttpUrl url = HttpUrl.get(System.getProperty("api.base.url", "https://www.service.example/"));
                List<String> pathSegments = url.pathSegments();
                // The last path segment is empty only when the path ends in a slash. A path of /
                // gives [""], and /v1/ gives [v1, ""], but /v1 gives [v1] and is rejected, because
                // relative endpoint paths resolving against it would replace the v1 segment.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + url);
                } else {
                    // A default Gson with no custom adapters converts request and response bodies
                    // for the services.
                    Gson gson = new Gson();
                    return new Retrofit.Builder().client(client).baseUrl(url).addConverterFactory(GsonConverterFactory.create(gson)).build();
                }
            default:
                // Index 3 and any value outside 0 to 2 reach this branch and create the receipt
                // API.
                AppModule networkModule4 = this.module;
                Retrofit retrofit3 = (Retrofit) this.provider.get();
                networkModule4.getClass();
                Intrinsics.checkNotNullParameter(retrofit3, "retrofit");
                Object service3 = retrofit3.create(ReceiptApi.class);
                Intrinsics.checkNotNullExpressionValue(service3, "retrofit.create(ReceiptApi::class.java)");
                return (ReceiptApi) service3;
        }
    }
}
