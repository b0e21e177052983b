/*
 * Sits between the injector and three constructors: each get() asks the stored providers for fresh
 * arguments and passes them by position, so every provider's result type must match the parameter
 * of the branch it serves. The module constructor fixes the restore-purchase branch. The
 * five-argument constructor lets the caller pick 0 or 1 and supplies a provider for the last
 * argument. Within a branch, providers are asked in argument order, so a throwing provider stops
 * the later ones from being asked.
 */
package injection;

import android.content.SharedPreferences;

import api.DataCentersService;
import auth.AuthRepository;
import javax.inject.Provider;
import app.logging.FileLogger;
import app.di.AppModule;
import util.PingUtil;
import billing.RestorePurchaseUseCase;
import kotlin.jvm.internal.Intrinsics;
import app.vpn.VpnSessionController;

import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository;
import com.brivara.android.screens.serverlocation.HopViewModel;
import com.brivara.android.service.onlaunchjob.RestorePurchaseJob;

import java.util.Objects;

/**
 * One Lazy class serves several bindings. switchId chooses what get() builds, and every call
 * builds a new instance.
 */
public final class DataCentersRepositoryFactory
implements Provider {
    /**
     * 0 builds DefaultDataCentersRepository, 1 builds HopViewModel, and any other value builds
     * RestorePurchaseJob.
     */
    public final int switchId;
    /**
     * Holds an AppModule for the default branch, or a fourth Lazy for cases 0 and 1. get() casts
     * it accordingly, so a mismatch throws ClassCastException.
     */
    public final Object context;
    /**
     * First argument of whatever get() builds; by branch it must yield DataCentersService,
     * VpnSessionController or RestorePurchaseUseCase.
     */
    public final Provider firstProvider;
    /**
     * Second argument: PingUtil, a DataCentersRepository, or an AuthRepository, by branch.
     */
    public final Provider secondProvider;
    /**
     * Third argument: FileLogger for branches 0 and 2, FavouriteLocationsManager for branch 1.
     */
    public final Provider thirdProvider;

    /**
     * Always selects the default branch, with the module stored as context.
     */
    public DataCentersRepositoryFactory(AppModule appModule, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        this.switchId = 2;
        this.context = appModule;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Meant for ids 0 and 1. Any other id reaches the default branch, which casts this Lazy to
     * AppModule.
     */
    public DataCentersRepositoryFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int switchId) {
        this.switchId = switchId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.context = fourthProvider;
    }

    @Override
    public Object get() {
        switch (this.switchId) {
            case 0: {
                // The fourth provider supplies SharedPreferences here and a FileLogger in case 1.
                return new DefaultDataCentersRepository((DataCentersService)this.firstProvider.get(), (PingUtil)this.secondProvider.get(), (FileLogger)this.thirdProvider.get(), (SharedPreferences)((Provider)this.context).get());
            }
            case 1: {
                // The repository comes from secondProvider, so each view model gets whatever
                // instance that provider hands out.
                return new HopViewModel((VpnSessionController)this.firstProvider.get(), (DataCentersRepository)this.secondProvider.get(), (FavouriteLocationsManager)this.thirdProvider.get(), (FileLogger)((Provider)this.context).get());
            }
            default: {
                // This cast comes before any provider call, so a wrong context type throws before
                // any of them is asked.
                AppModule appModule = (AppModule)this.context;
                RestorePurchaseUseCase restorePurchaseUseCase = (RestorePurchaseUseCase)this.firstProvider.get();
                AuthRepository userProfileRepository = (AuthRepository)this.secondProvider.get();
                FileLogger loggingUtilProvider = (FileLogger)this.thirdProvider.get();
                // These checks run after all three providers have been called, so a null fails
                // with its parameter name before the job is built.
                Objects.requireNonNull(appModule);
                Intrinsics.checkNotNullParameter(restorePurchaseUseCase, "restorePurchaseUseCase");
                Intrinsics.checkNotNullParameter(userProfileRepository, "userProfileRepository");
                Intrinsics.checkNotNullParameter(loggingUtilProvider, "loggingUtilProvider");
                return new RestorePurchaseJob(restorePurchaseUseCase, userProfileRepository, loggingUtilProvider);
            }
        }
    }
}
