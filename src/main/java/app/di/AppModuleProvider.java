package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.ContextHelper;
import app.permissions.DefaultPermissionChecker;

import com.brivara.android.data.repository.datacenters.DefaultFavouriteLocationsManager;

import java.util.Objects;

import z7.a_2;

public final class AppModuleProvider implements a_2 {
    public final int type;
    public final v.c module;
    public final a_2 provider;

    /**
     * Cases exist for type 0, 1 and 2. Any other value falls to the default branch and gives a
     * DefaultPermissionChecker.
     */
    public AppModuleProvider(v.c module, a_2 provider, int type) {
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
                v.c module = this.module;
                Context context = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context, "context");
                // Mode 0 is Context.MODE_PRIVATE. Keep the file name unchanged, or settings saved
                // earlier are no longer read.
                SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs", 0);
                v.c.o(sharedPreferences, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
                return sharedPreferences;
            }
            case 1: {
                v.c module = this.module;
                Context context1 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context1, "context");
                return new ContextHelper(context1);
            }
            case 2: {
                v.c module = this.module;
                DefaultFavouriteLocationsManager defaultFavouriteLocationsManager = (DefaultFavouriteLocationsManager)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(defaultFavouriteLocationsManager, "impl");
                // Returns the provider's own instance unchanged, without wrapping it.
                return defaultFavouriteLocationsManager;
            }
            default: {
                v.c module = this.module;
                Context context2 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context2, "context");
                return new DefaultPermissionChecker(context2);
            }
        }
    }
}
