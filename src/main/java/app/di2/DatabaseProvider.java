package app.di2;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.brivara.android.data.datasource.database.ConnectionParamsDatabase;
import com.brivara.android.data.datasource.database.LocalSettingsDatabase;
import com.brivara.android.data.datasource.database.OVPNUserDatabase;
import com.brivara.android.data.datasource.database.SubscriptionProductsDatabase;
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase;

import app.data.dao.DatabaseMigrations;

import app.di.AppModule;

/**
 * Each index builds a different database: 0 connection params, 1 local settings, 2 subscription
 * products, 3 users, and any other value the keys database.
 */
public final class DatabaseProvider implements z7.a_2 {
    public final int index;
    public final AppModule module;
    public final z7.a_2 provider;

    public DatabaseProvider(AppModule databaseModule, z7.a_2 lazy, int index) {
        this.index = index;
        this.module = databaseModule;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule databaseModule = this.module;
                // Every call builds a new database object; nothing here caches it.
                Context context = (Context) this.provider.get();
                databaseModule.getClass();
                v.c.p(context, "context");
                RoomDatabase.a_2 builder =
                    androidx.room.e_2.a(context.getApplicationContext(), ConnectionParamsDatabase.class, "connection_params_database");
                builder.c();
                return (ConnectionParamsDatabase) builder.b();
            case 1:
                AppModule databaseModule2 = this.module;
                Context context2 = (Context) this.provider.get();
                databaseModule2.getClass();
                v.c.p(context2, "context");
                RoomDatabase.a_2 builder2 =
                    androidx.room.e_2.a(context2.getApplicationContext(), LocalSettingsDatabase.class, "local_settings_database");
                // Only this builder and the users builder register migrations; the others register
                // none.
                builder2.a(
                        DatabaseMigrations.addAdblockToLocalSettings, DatabaseMigrations.addAutoConnectToLocalSettings, DatabaseMigrations.addIpv6ToLocalSettings);
                builder2.c();
                return (LocalSettingsDatabase) builder2.b();
            case 2:
                AppModule databaseModule3 = this.module;
                Context context3 = (Context) this.provider.get();
                databaseModule3.getClass();
                v.c.p(context3, "context");
                RoomDatabase.a_2 builder3 = androidx.room.e_2.a(
                        context3.getApplicationContext(), SubscriptionProductsDatabase.class, "subscription_products_database");
                builder3.c();
                return (SubscriptionProductsDatabase) builder3.b();
            case 3:
                AppModule databaseModule4 = this.module;
                Context context4 = (Context) this.provider.get();
                databaseModule4.getClass();
                v.c.p(context4, "context");
                RoomDatabase.a_2 builder4 = androidx.room.e_2.a(context4.getApplicationContext(), OVPNUserDatabase.class, "ovpn_users_database");
                builder4.a(DatabaseMigrations.addEmailToOvpnUser, DatabaseMigrations.addPremiumToOvpnUser);
                // Unlike the other cases, this builder goes straight to b() without calling c()
                // first.
                return (OVPNUserDatabase) builder4.b();
            default:
                AppModule databaseModule5 = this.module;
                Context context5 = (Context) this.provider.get();
                databaseModule5.getClass();
                v.c.p(context5, "context");
                RoomDatabase.a_2 builder5 = androidx.room.e_2.a(context5.getApplicationContext(), WireGuardKeysDatabase.class, "wireguard_keys_database");
                builder5.c();
                return (WireGuardKeysDatabase) builder5.b();
        }
    }
}
