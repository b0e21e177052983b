/*
 * Lets one provider-backed class stand in for three bindings. The single provider's result is cast
 * to the type the chosen branch needs, so the provider must match switchId.
 */
package injection;

import app.data.dao.FavouriteConnectionDao;
import javax.inject.Provider;
import app.logging.FileLogger;
import app.welcome.WelcomeViewModel;

import com.brivara.android.data.repository.datacenters.FavoriteLocationRepositoryImpl;

import java.util.Map;

import util.viewmodel.ViewModelFactory;

/**
 * A single provider feeds one of three objects, chosen by switchId: 0 builds the favourites
 * repository from a DAO, 1 builds WelcomeViewModel from a logger, and any other value builds
 * ViewModelFactory from a Map. A new instance is made on every get().
 */
public final class FavoriteLocationRepositoryFactory
implements Provider {
    public final int switchId;
    /**
     * Asked once per get(); it yields a DAO for 0, a FileLogger for 1 and a Map for every other
     * id.
     */
    public final Provider provider;

    public FavoriteLocationRepositoryFactory(Provider provider, int switchId) {
        this.switchId = switchId;
        this.provider = provider;
    }

    @Override
    public Object get() {
        switch (this.switchId) {
            case 0: {
                return new FavoriteLocationRepositoryImpl((FavouriteConnectionDao)this.provider.get());
            }
            case 1: {
                return new WelcomeViewModel((FileLogger)this.provider.get());
            }
            default: {
                // The raw cast does not check the Map's key and value types.
                return new ViewModelFactory((Map)this.provider.get());
            }
        }
    }
}
