/*
 * Returns one of five Room DAOs, picked by the index fixed at construction, by asking the wrapped
 * provider for the matching database and calling its DAO accessor. The provider's output has to
 * match the index, because each branch casts it to one database class. Each branch rejects a null
 * database and a null DAO before returning, and the module is only null-checked. Nothing is
 * cached, so each get call asks the provider again.
 */
package app.di2;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import com.brivara.android.data.datasource.database.ConnectionParamsDatabase;
import com.brivara.android.data.datasource.database.LocalSettingsDatabase;
import com.brivara.android.data.datasource.database.OVPNUserDatabase;
import com.brivara.android.data.datasource.database.SubscriptionProductsDatabase;
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase;

import java.util.Objects;

import app.data.dao.FavouriteConnectionDao;
import app.data.dao.LocalSettingsDao;
import app.data.dao.OvpnUserDao;
import app.data.dao.SubscriptionProductDao;
import app.data.dao.WireGuardKeyDao;

import app.di.AppModule;

public final class DatabaseDaoProvider implements Provider {
    /**
     * 0 gives favourite connections from the connection-params database, 1 local settings, 2
     * subscription products and 3 OVPN users; any other value gives the WireGuard keys DAO.
     */
    public final int index;
    public final AppModule module;
    /**
     * Yields the database for the chosen index; a different database class fails the cast with
     * ClassCastException.
     */
    public final Provider provider;

    public DatabaseDaoProvider(AppModule databaseModule, Provider lazy, int index) {
        this.index = index;
        this.module = databaseModule;
        this.provider = lazy;
    }

    public final Object get() {
        switch (this.index) {
            case 0:
                AppModule databaseModule = this.module;
                ConnectionParamsDatabase connectionParamsDatabase = (ConnectionParamsDatabase) this.provider.get();
                // getClass throws NullPointerException for a null module, and that is its only use
                // here.
                databaseModule.getClass();
                // Fails fast if the provider gave null, before the DAO accessor would dereference
                // it.
                Intrinsics.checkNotNullParameter(connectionParamsDatabase, "connectionParamsDatabase");
                FavouriteConnectionDao connectionParamsDao = connectionParamsDatabase.connectionParamsDao();
                // A null DAO throws NullPointerException with this message rather than being
                // returned.
                Objects.requireNonNull(connectionParamsDao, "Cannot return null from a non-@Nullable @Provides method");
                return connectionParamsDao;
            case 1:
                AppModule databaseModule2 = this.module;
                LocalSettingsDatabase localSettingsDatabase = (LocalSettingsDatabase) this.provider.get();
                databaseModule2.getClass();
                Intrinsics.checkNotNullParameter(localSettingsDatabase, "database");
                LocalSettingsDao localSettingsDao = localSettingsDatabase.localSettingsDao();
                Objects.requireNonNull(localSettingsDao, "Cannot return null from a non-@Nullable @Provides method");
                return localSettingsDao;
            case 2:
                AppModule databaseModule3 = this.module;
                SubscriptionProductsDatabase subscriptionProductsDatabase = (SubscriptionProductsDatabase) this.provider.get();
                databaseModule3.getClass();
                Intrinsics.checkNotNullParameter(subscriptionProductsDatabase, "database");
                SubscriptionProductDao subscriptionProductsDao = subscriptionProductsDatabase.subscriptionProductsDao();
                Objects.requireNonNull(subscriptionProductsDao, "Cannot return null from a non-@Nullable @Provides method");
                return subscriptionProductsDao;
            case 3:
                AppModule databaseModule4 = this.module;
                OVPNUserDatabase oVPNUserDatabase = (OVPNUserDatabase) this.provider.get();
                databaseModule4.getClass();
                Intrinsics.checkNotNullParameter(oVPNUserDatabase, "usersDatabase");
                OvpnUserDao ovpnUserDao = oVPNUserDatabase.ovpnUserDao();
                Objects.requireNonNull(ovpnUserDao, "Cannot return null from a non-@Nullable @Provides method");
                return ovpnUserDao;
            default:
                AppModule databaseModule5 = this.module;
                WireGuardKeysDatabase wireGuardKeysDatabase = (WireGuardKeysDatabase) this.provider.get();
                databaseModule5.getClass();
                Intrinsics.checkNotNullParameter(wireGuardKeysDatabase, "keysDatabase");
                // Reached for index 4 and for every value outside 0 to 3.
                WireGuardKeyDao wireGuardKeysDao = wireGuardKeysDatabase.wireGuardKeysDao();
                Objects.requireNonNull(wireGuardKeysDao, "Cannot return null from a non-@Nullable @Provides method");
                return wireGuardKeysDao;
        }
    }
}
