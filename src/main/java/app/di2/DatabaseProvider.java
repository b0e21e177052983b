/*
 * Builds Room databases on demand from a Context supplied by the wrapped provider, with one
 * database class and file name per index. Every builder uses the application context and allows
 * main-thread queries. All but the users database fall back to destructive migration. Each get
 * call makes a new builder and database, and this class keeps no instance.
 */
package app.di2;

import androidx.room.Room;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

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
 * Main-thread queries are allowed: repositories call the DAOs' non-suspending writes from
 * view-model tasks, which run on the main thread.
 */
public final class DatabaseProvider implements Provider {
    public final int index;
    public final AppModule module;
    /**
     * Must yield a Context, since get casts its result to Context for every index.
     */
    public final Provider provider;

    public DatabaseProvider(AppModule databaseModule, Provider lazy, int index) {
        this.index = index;
        this.module = databaseModule;
        this.provider = lazy;
    }

    public final Object get() {
        // Each branch repeats the same steps: fetch the context, null-check the module and the
        // context, configure a builder, then build.
        switch (this.index) {
            case 0:
                AppModule databaseModule = this.module;
                Context context = (Context) this.provider.get();
                databaseModule.getClass();
                Intrinsics.checkNotNullParameter(context, "context");
                // The application context is used, so the database keeps no reference to a
                // shorter-lived context such as an activity.
                RoomDatabase.Builder builder =
                    Room.databaseBuilder(context.getApplicationContext(), ConnectionParamsDatabase.class, "connection_params_database");
                // If Room finds no migration path from the stored schema version, it drops and
                // recreates the tables, losing their rows, instead of throwing.
                builder.fallbackToDestructiveMigration();
                // Without this, Room throws IllegalStateException when a query runs on the main
                // thread.
                builder.allowMainThreadQueries();
                return (ConnectionParamsDatabase) builder.build();
            case 1:
                AppModule databaseModule2 = this.module;
                Context context2 = (Context) this.provider.get();
                databaseModule2.getClass();
                Intrinsics.checkNotNullParameter(context2, "context");
                RoomDatabase.Builder builder2 =
                    Room.databaseBuilder(context2.getApplicationContext(), LocalSettingsDatabase.class, "local_settings_database");
                // Room chains these across the versions they cover and keeps the settings rows;
                // the destructive fallback applies only when no chain reaches the new version.
                builder2.addMigrations(
                        DatabaseMigrations.addAdblockToLocalSettings, DatabaseMigrations.addAutoConnectToLocalSettings, DatabaseMigrations.addIpv6ToLocalSettings);
                builder2.fallbackToDestructiveMigration();
                builder2.allowMainThreadQueries();
                return (LocalSettingsDatabase) builder2.build();
            case 2:
                AppModule databaseModule3 = this.module;
                Context context3 = (Context) this.provider.get();
                databaseModule3.getClass();
                Intrinsics.checkNotNullParameter(context3, "context");
                RoomDatabase.Builder builder3 = Room.databaseBuilder(
                        context3.getApplicationContext(), SubscriptionProductsDatabase.class, "subscription_products_database");
                builder3.fallbackToDestructiveMigration();
                builder3.allowMainThreadQueries();
                return (SubscriptionProductsDatabase) builder3.build();
            case 3:
                AppModule databaseModule4 = this.module;
                Context context4 = (Context) this.provider.get();
                databaseModule4.getClass();
                Intrinsics.checkNotNullParameter(context4, "context");
                RoomDatabase.Builder builder4 = Room.databaseBuilder(context4.getApplicationContext(), OVPNUserDatabase.class, "ovpn_users_database");
                // There is no destructive fallback here, so an upgrade with no migration path
                // makes Room throw when opening instead of wiping the users.
                builder4.addMigrations(DatabaseMigrations.addEmailToOvpnUser, DatabaseMigrations.addPremiumToOvpnUser);
                builder4.allowMainThreadQueries();
                return (OVPNUserDatabase) builder4.build();
            default:
                AppModule databaseModule5 = this.module;
                Context context5 = (Context) this.provider.get();
                databaseModule5.getClass();
                Intrinsics.checkNotNullParameter(context5, "context");
                // Index 4 and every value outside 0 to 3 land here.
                RoomDatabase.Builder builder5 = Room.databaseBuilder(context5.getApplicationContext(), WireGuardKeysDatabase.class, "wireguard_keys_database");
                builder5.fallbackToDestructiveMigration();
                builder5.allowMainThreadQueries();
                return (WireGuardKeysDatabase) builder5.build();
        }
    }
}
