package app.di;

import android.content.Context;

import app.auth.AuthRepository;
import app.logging.FileLogger;
import app.modules.WireGuardModule;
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

import z7.a_2;

public final class FeatureProvider implements a_2 {
    public final int type;
    public final a_2 contextProvider;
    public final a_2 loggingProvider;
    public final a_2 repositoryProvider;
    public final a_2 settingsProvider;
    public final Object target;

    /**
     * target must be a v.c for type 0 and a WireGuardModule for type 1. For any other type it must
     * be an a_2. Otherwise get() throws ClassCastException.
     */
    public FeatureProvider(Object target, a_2 contextProvider, a_2 loggingProvider, a_2 repositoryProvider, a_2 settingsProvider, int type) {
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
    public FeatureProvider(a_2 contextProvider, a_2 loggingProvider, a_2 repositoryProvider, a_2 settingsProvider, a_2 target) {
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
                v.c module = (v.c)this.target;
                // For type 0, contextProvider must yield a WireGuardManager and settingsProvider a
                // LocalSettingsRepository.
                WireGuardManager wireGuardManager = (WireGuardManager)this.contextProvider.get();
                FileLogger fileLogger = (FileLogger)this.loggingProvider.get();
                DataCentersRepository dataCentersRepository = (DataCentersRepository)this.repositoryProvider.get();
                LocalSettingsRepository localSettingsRepository = (LocalSettingsRepository)this.settingsProvider.get();
                Objects.requireNonNull(module);
                v.c.p(wireGuardManager, "wireguardManager");
                v.c.p(fileLogger, "loggingUtil");
                v.c.p(dataCentersRepository, "dataCentersRepository");
                v.c.p(localSettingsRepository, "localSettingsRepository");
                // The settings repository is passed before the data centers repository, unlike the
                // order in which they are fetched above.
                return new DefaultConnector(wireGuardManager, fileLogger, localSettingsRepository, dataCentersRepository);
            }
            case 1: {
                WireGuardModule module = (WireGuardModule)this.target;
                Context context = (Context)this.contextProvider.get();
                FileLogger fileLogger1 = (FileLogger)this.loggingProvider.get();
                DataCentersRepository dataCentersRepository1 = (DataCentersRepository)this.repositoryProvider.get();
                // For type 1, settingsProvider must yield a ParamsFormatter.
                ParamsFormatter paramsFormatter = (ParamsFormatter)this.settingsProvider.get();
                Objects.requireNonNull(module);
                v.c.p(context, "context");
                v.c.p(fileLogger1, "loggingUtil");
                v.c.p(dataCentersRepository1, "repository");
                v.c.p(paramsFormatter, "tunnelConfigurator");
                return new DefaultWireGuardManager(context, fileLogger1, dataCentersRepository1, paramsFormatter);
            }
            default: {
                // This branch makes no null checks, and the target provider is read last.
                AuthRepository authRepository = (AuthRepository)this.contextProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker)this.loggingProvider.get();
                DataCentersRepository dataCentersRepository2 = (DataCentersRepository)this.repositoryProvider.get();
                VpnSessionController vpnSessionController = (VpnSessionController)this.settingsProvider.get();
                FileLogger fileLogger2 = (FileLogger)((a_2)this.target).get();
                return new SplashViewModel(authRepository, permissionChecker, dataCentersRepository2, vpnSessionController, fileLogger2);
            }
        }
    }
}
