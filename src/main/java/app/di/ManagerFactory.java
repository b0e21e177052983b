/*
 * A javax.inject Provider that builds one of three objects, chosen by the int type. These are a
 * DefaultConnector, a DefaultWireGuardManager and a SplashViewModel. Four providers plus a target
 * object supply the inputs, and their roles change with type. Types 0 and 1 read target as an
 * AppModule that only takes part in null checks. Every other type reads it as a Provider of the
 * FileLogger. Each branch reads all its providers first and only then checks or builds. Every call
 * builds a new object.
 */
package app.di;

import android.content.Context;

import auth.AuthRepository;
import app.logging.FileLogger;
import app.permissions.PermissionChecker;
import app.vpn.VpnSessionController;

import com.brivara.android.screens.splash.viewmodel.SplashViewModel;
import com.brivara.android.wireguard.connectionmanager.DefaultWireGuardManager;
import com.brivara.android.wireguard.connector.DefaultConnector;

import factory.LocalSettingsRepository;

import injection.DataCentersRepository;

import java.util.Objects;

import wireguard.connection.ParamsFormatter;
import wireguard.connection.WireGuardManager;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class ManagerFactory implements Provider {
    public final int type;
    public final Provider contextProvider;
    public final Provider loggingProvider;
    public final Provider repositoryProvider;
    public final Provider settingsProvider;
    /**
     * Typed Object because it is an AppModule in one mode and a Provider in the other; get() casts
     * it to whichever the branch expects.
     */
    public final Object target;

    /**
     * target must be an AppModule for types 0 and 1. For any other type it must be the Provider of
     * the FileLogger. Otherwise get() throws ClassCastException.
     */
    public ManagerFactory(Object target, Provider contextProvider, Provider loggingProvider, Provider repositoryProvider, Provider settingsProvider, int type) {
        this.type = type;
        this.target = target;
        this.contextProvider = contextProvider;
        this.loggingProvider = loggingProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Always type 2. Here target is the provider of the FileLogger passed to SplashViewModel.
     */
    public ManagerFactory(Provider contextProvider, Provider loggingProvider, Provider repositoryProvider, Provider settingsProvider, Provider target) {
        // No case 2 exists, so get() reaches the default branch. That branch casts target to
        // Provider, which this constructor always supplies.
        this.type = 2;
        this.contextProvider = contextProvider;
        this.loggingProvider = loggingProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.target = target;
    }

    /**
     * The field names fit only some cases. What each provider must yield depends on type, as the
     * casts in each branch show.
     */
    @Override
    public final Object get() {
        // type selects which binding this provider serves
        switch(this.type) {
            case 0: {
                AppModule module = (AppModule)this.target;
                // For type 0, contextProvider must yield a WireGuardManager and settingsProvider a
                // LocalSettingsRepository.
                WireGuardManager wireGuardManager = (WireGuardManager)this.contextProvider.get();
                // loggingProvider yields a FileLogger in types 0 and 1, but a PermissionChecker in
                // the default branch.
                FileLogger fileLogger = (FileLogger)this.loggingProvider.get();
                // repositoryProvider is the only provider with the same role, a
                // DataCentersRepository, in every branch.
                DataCentersRepository dataCentersRepository = (DataCentersRepository)this.repositoryProvider.get();
                LocalSettingsRepository localSettingsRepository = (LocalSettingsRepository)this.settingsProvider.get();
                // These checks run after all four providers have been read, so each provider's
                // get() has already run even when a check here throws NullPointerException.
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(wireGuardManager, "wireguardManager");
                Intrinsics.checkNotNullParameter(fileLogger, "loggingUtil");
                Intrinsics.checkNotNullParameter(dataCentersRepository, "dataCentersRepository");
                Intrinsics.checkNotNullParameter(localSettingsRepository, "localSettingsRepository");
                // The settings repository is passed before the data centers repository, unlike the
                // order in which they are fetched above.
                return new DefaultConnector(wireGuardManager, fileLogger, localSettingsRepository, dataCentersRepository);
            }
            case 1: {
                AppModule module = (AppModule)this.target;
                // contextProvider yields a Context here, a WireGuardManager in type 0 and an
                // AuthRepository in the default branch.
                Context context = (Context)this.contextProvider.get();
                FileLogger fileLogger1 = (FileLogger)this.loggingProvider.get();
                DataCentersRepository dataCentersRepository1 = (DataCentersRepository)this.repositoryProvider.get();
                // For type 1, settingsProvider must yield a ParamsFormatter.
                ParamsFormatter paramsFormatter = (ParamsFormatter)this.settingsProvider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(fileLogger1, "loggingUtil");
                Intrinsics.checkNotNullParameter(dataCentersRepository1, "repository");
                Intrinsics.checkNotNullParameter(paramsFormatter, "tunnelConfigurator");
                return new DefaultWireGuardManager(context, fileLogger1, dataCentersRepository1, paramsFormatter);
            }
            default: {
                // This branch makes no null checks, and the target provider is read last.
                AuthRepository authRepository = (AuthRepository)this.contextProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker)this.loggingProvider.get();
                DataCentersRepository dataCentersRepository2 = (DataCentersRepository)this.repositoryProvider.get();
                VpnSessionController vpnSessionController = (VpnSessionController)this.settingsProvider.get();
                // If this instance was built with an AppModule target and a type other than 0 or
                // 1, this cast throws ClassCastException.
                FileLogger fileLogger2 = (FileLogger)((Provider)this.target).get();
                // A null from any provider reaches the SplashViewModel constructor unchecked.
                return new SplashViewModel(authRepository, permissionChecker, dataCentersRepository2, vpnSessionController, fileLogger2);
            }
        }
    }
}
