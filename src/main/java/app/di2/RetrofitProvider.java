package app.di2;

import a9.p_2;
import a9.t_2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.data.service.IPService;
import app.data.service3.UserProfileService;
import app.data.service4.ReceiptApi;

import app.di.AppModule;

import app.callback.k_2;
import app.callback.o_2;
import app.callback.s_2;

/**
 * Indices 0, 1 and 3 and above create a service interface from the wrapped provider's s_2
 * instance; index 2 builds that instance from a client instead.
 */
public final class RetrofitProvider implements z7.a_2 {
    public final int index;
    public final AppModule module;
    public final z7.a_2 provider;

    public RetrofitProvider(AppModule netWorkCallProvider, z7.a_2 lazy, int index) {
        this.index = index;
        this.module = netWorkCallProvider;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule networkModule = this.module;
                s_2 retrofit = (s_2) this.provider.get();
                // getClass forces a NullPointerException on a null module; the result is unused.
                networkModule.getClass();
                v.c.p(retrofit, "retrofit");
                // The class passed here and the cast below must name the same interface, or the
                // return throws ClassCastException.
                Object service = retrofit.b(UserProfileService.class);
                v.c.o(service, "retrofit.create(UserProfileService::class.java)");
                return (UserProfileService) service;
            case 1:
                AppModule networkModule2 = this.module;
                s_2 retrofit2 = (s_2) this.provider.get();
                networkModule2.getClass();
                v.c.p(retrofit2, "retrofit");
                Object service2 = retrofit2.b(IPService.class);
                v.c.o(service2, "retrofit.create(IPService::class.java)");
                return (IPService) service2;
            case 2:
                AppModule networkModule3 = this.module;
                t_2 client = (t_2) this.provider.get();
                networkModule3.getClass();
                v.c.p(client, "client");
                o_2 platform = o_2.c;
                ArrayList converterFactories = new ArrayList<>();
                ArrayList callAdapterFactories = new ArrayList<>();
                p_2.a_2 urlBuilder = new p_2.a_2();
                urlBuilder.d(null, "https://www.service.example/");
                p_2 url = urlBuilder.a();
                List<String> pathSegments = url.g;
                // The base URL must end in a slash, leaving an empty last path segment: a path of
                // /api/ gives [api, ""] and passes, /api gives [api] and throws.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + url);
                } else {
                    Gson gson = new Gson();
                    converterFactories.add(new p9.a_2(gson));
                    Executor executor = platform.a();
                    // No caller adapter factories are added, so this list holds only the platform
                    // ones: two when the flag is set, otherwise just the default.
                    ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
                    o9.g_2 defaultCallAdapterFactory = new o9.g_2(executor);
                    allCallAdapterFactories.addAll(platform.a
                            ? Arrays.asList(new o9.c.a_2[]{o9.e_2.a, defaultCallAdapterFactory})
                            : Collections.singletonList(defaultCallAdapterFactory));
                    // Capacity is exact: one built-in converter, one Gson converter, plus one when
                    // the flag is set, so 2 or 3.
                    ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
                    // Order is fixed: built-in converter first, then Gson, then the flag-dependent
                    // one last.
                    allConverterFactories.add(new o9.a_2());
                    allConverterFactories.addAll(converterFactories);
                    allConverterFactories.addAll(platform.a ? Collections.singletonList(k_2.a) : Collections.emptyList());
                    // Both lists are wrapped read-only, so the built instance's factory order
                    // cannot change afterwards.
                    return new s_2(client, url, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(allCallAdapterFactories), executor, false);
                }
            default:
                AppModule networkModule4 = this.module;
                s_2 retrofit3 = (s_2) this.provider.get();
                networkModule4.getClass();
                v.c.p(retrofit3, "retrofit");
                Object service3 = retrofit3.b(ReceiptApi.class);
                v.c.o(service3, "retrofit.create(Validate…chaseService::class.java)");
                return (ReceiptApi) service3;
        }
    }
}
