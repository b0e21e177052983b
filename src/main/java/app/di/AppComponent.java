/*
 * Builds the application's object graph for Android dependency injection. The constructor wires
 * the bindings into provider fields once, in dependency order. inject(Object) then installs a
 * class-keyed dispatching injector into the OVPNApp instance. Activities, fragments, services and
 * the key rotation worker later look up their factory in that map, and the resulting injector
 * copies values from this component's providers into the target's fields. Providers wrapped with
 * DoubleCheck or SingleCheck hand out one cached instance per component, while bare providers call
 * their factory again on every get. The constructor must finish before inject runs, and inject
 * must run before any Android class asks to be injected.
 */
package app.di;

import android.content.SharedPreferences;

import com.brivara.android.app.OVPNApp;
import com.brivara.android.data.datasource.database.ConnectionParamsDatabase;
import com.brivara.android.data.datasource.database.LocalSettingsDatabase;
import com.brivara.android.data.datasource.database.OVPNUserDatabase;
import com.brivara.android.data.datasource.database.SubscriptionProductsDatabase;
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase;
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository;
import com.brivara.android.data.repository.datacenters.DefaultFavouriteLocationsManager;
import com.brivara.android.data.repository.datacenters.FavoriteLocationRepositoryImpl;
import com.brivara.android.data.repository.ip.DefaultIPRepository;
import com.brivara.android.data.repository.keys.DefaultKeysRepository;
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository;
import com.brivara.android.data.repository.support.DefaultSupportRepository;
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository;
import com.brivara.android.domain.usecase.receiptValidation.ValidatePurchaseUseCaseImpl;
import com.brivara.android.domain.usecase.restorePurchase.RestorePurchaseUseCaseImpl;
import com.brivara.android.screens.activity.MainActivity;
import com.brivara.android.screens.keysmanagement.view.KeysManagementFragment;
import com.brivara.android.screens.keysmanagement.viewmodel.KeysManagementViewModel;
import com.brivara.android.screens.main.view.CurrentVLPanelBottomSheet;
import com.brivara.android.screens.main.view.MainFragment;
import com.brivara.android.screens.main.viewmodel.MainViewModel;
import com.brivara.android.screens.paywall.PaywallFragment;
import com.brivara.android.screens.paywall.PaywallViewModel;
import com.brivara.android.screens.permissions.PermissionsFragment;
import com.brivara.android.screens.serverlocation.CitySelectionFragment;
import com.brivara.android.screens.serverlocation.HopViewModel;
import com.brivara.android.screens.serverlocation.ServerLocationFragment;
import com.brivara.android.screens.serverlocation.ServerSelectionFragment;
import com.brivara.android.screens.settings.view.SettingsFragment;
import com.brivara.android.screens.settings.viewmodel.SettingsViewModel;
import com.brivara.android.screens.signin.view.SignInEnterEmailFragment;
import com.brivara.android.screens.signin.view.SignInEnterPasswordFragment;
import com.brivara.android.screens.signin.viewmodel.SignInViewModel;
import com.brivara.android.screens.signup.view.SignUpEnterEmailFragment;
import com.brivara.android.screens.signup.view.SignUpEnterPasswordFragment;
import com.brivara.android.screens.signup.viewmodel.SignUpViewModel;
import com.brivara.android.screens.splash.view.SplashFragment;
import com.brivara.android.screens.splash.viewmodel.SplashViewModel;
import com.brivara.android.screens.support.view.SupportFragment;
import com.brivara.android.screens.support.viewmodel.SupportViewModel;
import com.brivara.android.screens.welcome.view.WelcomeFragment;
import com.brivara.android.service.WireGuardService;
import com.brivara.android.service.onlaunchjob.RestorePurchaseJob;
import com.brivara.android.util.alwayson.AlwaysOnService;
import com.brivara.android.util.bootreceiver.BootReceiver;
import com.brivara.android.util.bootreceiver.BootService;
import com.brivara.android.util.countries.CountriesUtil;
import com.brivara.android.util.purchase.googlebilling.implementations.BillingClientProvider;
import com.brivara.android.util.schedule.KeyRotationWorker;

import billing.Billing;
import com.brivara.android.util.purchase.googlebilling.implementations.GoogleBilling;
import com.brivara.android.util.purchase.googlebilling.implementations.PricesTransformerImpl;
import com.brivara.android.util.purchase.implementation.PurchaseRepositoryImpl;
import billing.PricesTransformer;
import app.clipboard.CopyUtil;
import connectivity.ConnectivityMonitor;
import app.data.dao.FavouriteConnectionDao;
import app.data.dao.LocalSettingsDao;
import app.data.dao.OvpnUserDao;
import app.data.dao.SubscriptionProductDao;
import app.data.dao.WireGuardKeyDao;
import api.DataCentersService;
import injection.DataCentersRepository;
import injection.DataCentersRepositoryFactory;
import injection.FavoriteLocationRepositoryFactory;
import injection.FavouriteLocationRepository;
import injection.FavouriteLocationsManager;
import injection.FavouriteLocationsManagerFactory;
import util.PingUtil;
import device.DeviceSpecificFeaturesUtil;
import wireguard.connection.WireGuardConfigFormatter;
import app.rotation.KeyRotationSchedulerImpl;
import okhttp3.OkHttpClient;
import app.permissions.PermissionChecker;
import app.repository.IpRepository;
import app.data.service.ClientPtrApi;
import app.data.service.ApiKeyService;
import app.repository.KeyRepository;
import app.auth.UserSessionStoreImpl;
import factory.LocalSettingsRepository;
import factory.LocalSettingsRepositoryFactory;
import app.logging.FileLogger;
import mainscreen.LocationFormatter;
import security.RootChecker;
import app.di2.ApiServiceProvider;
import app.di2.DatabaseDaoProvider;
import app.di2.DatabaseProvider;
import app.di2.NetworkRepositoryProvider;
import app.di2.RepositoryProvider;
import app.di2.RetrofitProvider;
import app.ui.PurchaseRedirectionFragment;
import app.data.service4.ReceiptApi;
import retrofit2.Retrofit;
import billing.RestorePurchaseUseCase;
import app.auth.UserSessionStore;
import app.rotation.KeyRotationScheduler;
import purchase.PurchaseRepository;
import purchase.ProductLoader;
import purchase.SubscriptionProducts;
import app.support.SupportRepository;
import api.support.SupportApi;
import app.data.service3.AuthApi;
import auth.AuthRepository;
import app.receipt.ReceiptVerifier;
import util.viewmodel.ViewModelFactory;
import app.vpn.VpnSessionController;
import app.welcome.WelcomeViewModel;
import wireguard.connection.ParamsFormatter;
import wireguard.connection.WireGuardManager;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;

import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements AndroidInjector so that the application object can be handed to inject(Object), which
 * equips it to inject everything else.
 */
public final class AppComponent implements AndroidInjector {
    /**
     * Holds the featureApiModule constructor argument, not a component. The MainActivity
     * subcomponent and the countries lookups for CitySelectionFragment and WireGuardService read
     * it after construction.
     */
    public final AppModule parentComponent;
    /**
     * inject(Object) stores this under MainActivity.class in the dispatching map, and that map is
     * the only place the field is read.
     */
    public Provider<Object> mainActivitySubcomponentBuilder;
    /**
     * The seventeen fragment builder providers are tied to their fragments only by the map keys in
     * inject(Object). Builder pairs with MainFragment, Builder2 with CurrentVLPanelBottomSheet,
     * and so on through Builder17 with PaywallFragment. Renaming or swapping a field without
     * updating that map would send a fragment to another fragment's factory.
     */
    public Provider<Object> fragmentBindingModule_Builder;
    public Provider<Object> fragmentBindingModule_Builder2;
    public Provider<Object> fragmentBindingModule_Builder3;
    public Provider<Object> fragmentBindingModule_Builder4;
    public Provider<Object> fragmentBindingModule_Builder5;
    public Provider<Object> fragmentBindingModule_Builder6;
    public Provider<Object> fragmentBindingModule_Builder7;
    public Provider<Object> fragmentBindingModule_Builder8;
    public Provider<Object> fragmentBindingModule_Builder9;
    public Provider<Object> fragmentBindingModule_Builder10;
    public Provider<Object> fragmentBindingModule_Builder11;
    public Provider<Object> fragmentBindingModule_Builder12;
    public Provider<Object> fragmentBindingModule_Builder13;
    public Provider<Object> fragmentBindingModule_Builder14;
    public Provider<Object> fragmentBindingModule_Builder15;
    public Provider<Object> fragmentBindingModule_Builder16;
    public Provider<Object> fragmentBindingModule_Builder17;
    /**
     * The four service builder providers map, in order, to WireGuardService, BootService,
     * AlwaysOnService and KeyRotationWorker in inject(Object).
     */
    public Provider<Object> serviceBindingModule_Builder;
    public Provider<Object> serviceBindingModule_Builder2;
    public Provider<Object> serviceBindingModule_Builder3;
    public Provider<Object> serviceBindingModule_Builder4;
    /**
     * Returns the OVPNApp passed to the constructor on every get. The databases, preferences,
     * logger, billing client and other context-based bindings below all read the application
     * through it.
     */
    public Provider<OVPNApp> appProvider;
    /**
     * Cached, so the OkHttpClient behind the shared Retrofit client is the same object that
     * WireGuardService receives directly.
     */
    public Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Shared Retrofit client. Every API service provider in the constructor reads it, so all of
     * them send their calls through the one cached OkHttpClient.
     */
    public Provider<Retrofit> restClientProvider;
    public Provider<ReceiptApi> receiptApiProvider;
    public Provider<OVPNUserDatabase> userDatabaseProvider;
    public Provider<OvpnUserDao> userDaoProvider;
    /**
     * Despite its name, this provides the FileLogger. SingleCheck keeps one logger, and nearly
     * every binding and subcomponent in this component reads it.
     */
    public Provider<FileLogger> connectionParamsDaoScoped;
    public Provider<UserSessionStore> userSessionStoreProvider;
    public Provider<WireGuardKeysDatabase> wireGuardKeysDatabaseProvider;
    public Provider<WireGuardKeyDao> wireGuardKeyDaoProvider;
    public Provider<LocalSettingsDatabase> localSettingsDatabaseProvider;
    public Provider<LocalSettingsDao> localSettingsDaoProvider;
    public Provider<AuthApi> authApiProvider;
    public Provider<RootChecker> rootCheckerProvider;
    public Provider<KeyRotationScheduler> keyRotationSchedulerProvider;
    public Provider<DataCentersService> dataCentersApiProvider;
    public Provider<PingUtil> pingUtilProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * The default field gives the unwrapped factory, while dataCentersRepositoryProvider below
     * wraps it and caches. Consumers are given the cached interface binding, so state held inside
     * the repository is shared. Injecting the default field instead would bypass that sharing.
     */
    public Provider<DefaultDataCentersRepository> defaultDataCentersRepositoryProvider;
    public Provider<DataCentersRepository> dataCentersRepositoryProvider;
    public Provider<DefaultUserProfileRepository> defaultUserProfileRepositoryProvider;
    public Provider<AuthRepository> userProfileRepositoryProvider;
    /**
     * validatePurchaseUseCaseImplProvider keeps the uncached factory, and
     * validatePurchaseUseCaseProvider is the SingleCheck wrapper that the restore use case and
     * purchase repository use.
     */
    public Provider<ValidatePurchaseUseCaseImpl> validatePurchaseUseCaseImplProvider;
    public Provider<ReceiptVerifier> validatePurchaseUseCaseProvider;
    public Provider<BillingClientProvider> billingClientProvider;
    public Provider<Billing> billingClientManagerProvider;
    public Provider<RestorePurchaseUseCaseImpl> restorePurchaseUseCaseImplProvider;
    public Provider<RestorePurchaseUseCase> restorePurchaseUseCaseProvider;
    /**
     * Stored without caching. inject(Object) hands it to the app inside DoubleCheck.lazy, so the
     * job is built on the app's first get and then kept by that Lazy.
     */
    public Provider<RestorePurchaseJob> restorePurchaseJobProvider;
    public Provider<PermissionChecker> permissionCheckerProvider;
    public Provider<ParamsFormatter> paramsFormatterProvider;
    public Provider<WireGuardManager> wireGuardManagerProvider;
    public Provider<DefaultLocalSettingsRepository> defaultLocalSettingsRepositoryProvider;
    public Provider<LocalSettingsRepository> localSettingsRepositoryProvider;
    public Provider<VpnSessionController> vpnControllerProvider;
    public Provider<SplashViewModel> splashViewModelProvider;
    public Provider<SignInViewModel> signInViewModelProvider;
    public Provider<ConnectivityMonitor> connectivityMonitorProvider;
    public Provider<ClientPtrApi> ipApiProvider;
    public Provider<DefaultIPRepository> defaultIPRepositoryProvider;
    public Provider<IpRepository> ipRepositoryProvider;
    public Provider<ApiKeyService> keysApiProvider;
    public Provider<DefaultKeysRepository> defaultKeysRepositoryProvider;
    public Provider<KeyRepository> keysRepositoryProvider;
    public Provider<CountriesUtil> countriesUtilProvider;
    public Provider<LocationFormatter> locationFormatterProvider;
    /**
     * Returns SubscriptionProducts.INSTANCE as the ProductLoader.
     */
    public Provider<ProductLoader> subscriptionStatusProvider;
    public Provider<PricesTransformer> billingProductsManagerProvider;
    public Provider<SubscriptionProductsDatabase> subscriptionProductsDatabaseProvider;
    public Provider<SubscriptionProductDao> subscriptionProductDaoProvider;
    public Provider<PurchaseRepository> subscriptionManagerProvider;
    public Provider<MainViewModel> mainViewModelProvider;
    public Provider<DeviceSpecificFeaturesUtil> deviceSpecificFeaturesUtilProvider;
    public Provider<SettingsViewModel> settingsScreenViewModelProvider;
    public Provider<CopyUtil> copyUtilProvider;
    public Provider<KeysManagementViewModel> keysManagementViewModelProvider;
    public Provider<SupportApi> supportApiProvider;
    public Provider<DefaultSupportRepository> defaultSupportRepositoryProvider;
    public Provider<SupportRepository> supportRepositoryProvider;
    public Provider<SupportViewModel> supportViewModelProvider;
    public Provider<WelcomeViewModel> welcomeViewModelProvider;
    public Provider<SignUpViewModel> signUpViewModelProvider;
    public Provider<PaywallViewModel> paywallViewModelProvider;
    /**
     * Nine entries keyed by view model class, filled in the constructor. HopViewModel is not among
     * them and reaches fragments through hopViewModelProvider instead.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    /**
     * One cached ViewModelFactory, shared by every subcomponent that sets a factory field on its
     * fragment.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<ConnectionParamsDatabase> connectionParamsDatabaseProvider;
    public Provider<FavouriteConnectionDao> favouriteConnectionDaoProvider;
    public Provider<FavoriteLocationRepositoryImpl> favoriteLocationRepositoryImplProvider;
    public Provider<FavouriteLocationRepository> favouriteLocationRepositoryProvider;
    public Provider<DefaultFavouriteLocationsManager> defaultFavouriteLocationsManagerProvider;
    public Provider<FavouriteLocationsManager> favouriteLocationsManagerProvider;
    /**
     * Cached, so CitySelectionFragment, ServerLocationFragment and ServerSelectionFragment all
     * receive the same HopViewModel instance and see each other's selections.
     */
    public Provider<HopViewModel> hopViewModelProvider;

    /**
     * Wires the providers strictly in dependency order. Most bindings copy an earlier field into a
     * local, and the lambda or factory captures that local, so moving a line above the assignment
     * it reads would capture null and fail on the first get. The module parameters choose which
     * module each factory calls: applicationModule feeds the root checker, localDataSourceModule
     * the Retrofit and API services, serviceBindingModule the databases and DAOs, apiServiceModule
     * the repositories, repositoryModule the purchase job, apiServiceModule2 the WireGuard
     * manager, and featureApiModule the app-level utilities.
     */
    public AppComponent(AppModule applicationModule, AppModule apiServiceModule, AppModule contextModule, AppModule localDataSourceModule, AppModule repositoryModule, AppModule serviceBindingModule, AppModule fragmentBindingModule, AppModule featureApiModule, AppModule apiServiceModule2,
            OVPNApp application, Object marker) {
        parentComponent = featureApiModule;
        // Each builder provider is given this component and stored as is, without any caching
        // wrapper.
        mainActivitySubcomponentBuilder = new MainAppSpawn(this);
        fragmentBindingModule_Builder = new ProviderB(this);
        fragmentBindingModule_Builder2 = new ProviderC(this);
        fragmentBindingModule_Builder3 = new ProviderD(this);
        fragmentBindingModule_Builder4 = new ProviderE(this);
        fragmentBindingModule_Builder5 = new ProviderF(this);
        fragmentBindingModule_Builder6 = new ProviderG(this);
        fragmentBindingModule_Builder7 = new ProviderH(this);
        fragmentBindingModule_Builder8 = new ProviderI(this);
        fragmentBindingModule_Builder9 = new ProviderJ(this);
        fragmentBindingModule_Builder10 = new ProviderK(this);
        fragmentBindingModule_Builder11 = new ProviderL(this);
        fragmentBindingModule_Builder12 = new ProviderM(this);
        fragmentBindingModule_Builder13 = new ProviderN(this);
        fragmentBindingModule_Builder14 = new ProviderO(this);
        fragmentBindingModule_Builder15 = new ProviderP(this);
        fragmentBindingModule_Builder16 = new ProviderQ(this);
        fragmentBindingModule_Builder17 = new ProviderR(this);
        serviceBindingModule_Builder = new ProviderS(this);
        serviceBindingModule_Builder2 = new ProviderT(this);
        serviceBindingModule_Builder3 = new ProviderU(this);
        serviceBindingModule_Builder4 = new ProviderV(this);
        // appProvider is the root of the graph. It must be assigned before any binding that copies
        // it into a local.
        appProvider = InstanceFactory.create(application);
        // The client uses OkHttp's default settings, because no interceptors or timeouts are
        // configured here.
        Provider httpClient = () -> new OkHttpClient.Builder().build();
        // A provider is wrapped in DoubleCheck only when it is not one already, so it is never wrapped
        // twice. Most shared bindings below repeat this check. Bindings assigned without it, such
        // as the API services, the view model providers and restorePurchaseJobProvider, are stored
        // as their bare factories.
        if (!(httpClient instanceof DoubleCheck)) {
            httpClient = DoubleCheck.provider(httpClient);
        }
        okHttpClientProvider = httpClient;
        // Retrofit is built from the wrapped client local, so the REST layer uses the cached
        // OkHttpClient that okHttpClientProvider also returns.
        Provider restClient = new RetrofitProvider(localDataSourceModule, httpClient, 2);
        if (!(restClient instanceof DoubleCheck)) {
            restClient = DoubleCheck.provider(restClient);
        }
        restClientProvider = restClient;
        // The receipt API reads the cached Retrofit through the local restClient. It is stored
        // unwrapped, so each get calls through to RetrofitProvider again.
        receiptApiProvider = new RetrofitProvider(localDataSourceModule, restClient, 3);
        Provider<OVPNApp> appForUserDatabase = appProvider;
        // DatabaseProvider and DatabaseDaoProvider take a matching trailing number, here 3. The
        // DAO factory receives the wrapped database provider, so the DAO comes from one cached
        // database. The same pairing repeats below: 4 for keys, 1 for settings, 2 for products and
        // 0 for connection parameters.
        Provider userDatabase = new DatabaseProvider(serviceBindingModule, appForUserDatabase, 3);
        if (!(userDatabase instanceof DoubleCheck)) {
            userDatabase = DoubleCheck.provider(userDatabase);
        }
        userDatabaseProvider = userDatabase;
        Provider userDao = new DatabaseDaoProvider(serviceBindingModule, userDatabase, 3);
        // DAOs are cached too. For example, the profile and local settings repositories both
        // receive the same local settings DAO object.
        userDaoProvider = !(userDao instanceof DoubleCheck) ? DoubleCheck.provider(userDao) : userDao;
        Provider<OVPNApp> appForLogging = appProvider;
        // SingleCheck caches without locking, so two threads racing on the very first get could
        // each run the factory; after that one logger is returned. The assignment fills the field
        // and the local in one expression.
        Provider loggingUtil = connectionParamsDaoScoped = SingleCheck.provider(new UtilProviderFactory(featureApiModule, appForLogging, 2));
        Provider<OvpnUserDao> userDaoForSession = userDaoProvider;
        // The session store combines the cached user DAO and the logger. The lambda calls get only
        // when it runs, so both are built on first use of the store, not during construction.
        Provider userSessionStore = () -> new UserSessionStoreImpl(userDaoForSession.get(), (FileLogger) loggingUtil.get());
        // A lambda can never be a DoubleCheck, so here the check always ends up wrapping.
        userSessionStoreProvider = !(userSessionStore instanceof DoubleCheck) ? DoubleCheck.provider(userSessionStore) : userSessionStore;
        Provider<OVPNApp> appForKeysDatabase = appProvider;
        Provider keysDatabase = new DatabaseProvider(serviceBindingModule, appForKeysDatabase, 4);
        if (!(keysDatabase instanceof DoubleCheck)) {
            keysDatabase = DoubleCheck.provider(keysDatabase);
        }
        wireGuardKeysDatabaseProvider = keysDatabase;
        Provider keysDao = new DatabaseDaoProvider(serviceBindingModule, keysDatabase, 4);
        wireGuardKeyDaoProvider = !(keysDao instanceof DoubleCheck) ? DoubleCheck.provider(keysDao) : keysDao;
        Provider<OVPNApp> appForSettingsDatabase = appProvider;
        Provider settingsDatabase = new DatabaseProvider(serviceBindingModule, appForSettingsDatabase, 1);
        if (!(settingsDatabase instanceof DoubleCheck)) {
            settingsDatabase = DoubleCheck.provider(settingsDatabase);
        }
        localSettingsDatabaseProvider = settingsDatabase;
        Provider settingsDao = new DatabaseDaoProvider(serviceBindingModule, settingsDatabase, 1);
        localSettingsDaoProvider = !(settingsDao instanceof DoubleCheck) ? DoubleCheck.provider(settingsDao) : settingsDao;
        // The auth API, like the other API services, is built per get from the shared Retrofit
        // without caching.
        Provider<Retrofit> restClientForAuth = restClientProvider;
        authApiProvider = new RetrofitProvider(localDataSourceModule, restClientForAuth, 0);
        // FavouriteLocationsManagerFactory with applicationModule and 2 yields RootChecker,
        // and with featureApiModule and 1 it yields CountriesUtil. With a single repository
        // provider and 0 it yields DefaultFavouriteLocationsManager.
        rootCheckerProvider = new FavouriteLocationsManagerFactory(applicationModule, 2);
        Provider<OVPNApp> appForStorage = appProvider;
        Provider<FileLogger> loggingForStorage = connectionParamsDaoScoped;
        // The key rotation scheduler needs the application and the logger. It is cached, so the
        // profile, local settings and key repositories all share one scheduler.
        Provider appStorage = () -> new KeyRotationSchedulerImpl(appForStorage.get(), loggingForStorage.get());
        keyRotationSchedulerProvider = !(appStorage instanceof DoubleCheck) ? DoubleCheck.provider(appStorage) : appStorage;
        Provider<Retrofit> restClientForDataCenters = restClientProvider;
        dataCentersApiProvider = new ApiServiceProvider(localDataSourceModule, restClientForDataCenters, 0);
        // A constructor reference with no arguments and no wrapper: each get creates a new
        // PingUtil. Because the data centers repository is cached, only its first build consumes
        // one.
        pingUtilProvider = PingUtil::new;
        Provider<OVPNApp> appForPreferences = appProvider;
        AppModuleFactory preferencesFactory = new AppModuleFactory(featureApiModule, appForPreferences, 0);
        Provider sharedPreferences;
        // The cast to Object lets this instanceof compile against the concrete AppModuleFactory
        // type. That type is not a DoubleCheck, so the else branch wraps it.
        if ((Object) preferencesFactory instanceof DoubleCheck) {
            sharedPreferences = preferencesFactory;
        } else {
            sharedPreferences = DoubleCheck.provider(preferencesFactory);
        }
        sharedPreferencesProvider = sharedPreferences;
        Provider<DataCentersService> apiForDataCenters = dataCentersApiProvider;
        Provider<PingUtil> helperForDataCenters = pingUtilProvider;
        Provider<FileLogger> loggingForDataCenters = connectionParamsDaoScoped;
        // The unscoped default repository factory is stored in its field and also passed to
        // NetworkRepositoryProvider with 0. Only the wrapped result at
        // dataCentersRepositoryProvider is cached here; the default field is not wrapped.
        DataCentersRepositoryFactory defaultDataCenters = (DataCentersRepositoryFactory) (defaultDataCentersRepositoryProvider = new DataCentersRepositoryFactory(apiForDataCenters, helperForDataCenters, loggingForDataCenters, sharedPreferences, 0));
        Provider dataCenters = new NetworkRepositoryProvider(apiServiceModule, defaultDataCenters, 0);
        if (!(dataCenters instanceof DoubleCheck)) {
            dataCenters = DoubleCheck.provider(dataCenters);
        }
        dataCentersRepositoryProvider = dataCenters;
        Provider<UserSessionStore> sessionForProfile = userSessionStoreProvider;
        Provider<WireGuardKeyDao> keysDaoForProfile = wireGuardKeyDaoProvider;
        Provider<LocalSettingsDao> settingsDaoForProfile = localSettingsDaoProvider;
        Provider<AuthApi> authApiForProfile = authApiProvider;
        Provider<RootChecker> helperForProfile = rootCheckerProvider;
        Provider<KeyRotationScheduler> storageForProfile = keyRotationSchedulerProvider;
        Provider<FileLogger> loggingForProfile = connectionParamsDaoScoped;
        // Unlike the captured locals, dataCentersRepositoryProvider is read from the field when
        // the lambda runs. It is already assigned above, so the profile repository shares the
        // cached data centers repository.
        Provider defaultUserProfile = defaultUserProfileRepositoryProvider = () -> new DefaultUserProfileRepository(sessionForProfile.get(), keysDaoForProfile.get(), settingsDaoForProfile.get(), authApiForProfile.get(), helperForProfile.get(), storageForProfile.get(), dataCentersRepositoryProvider.get(), loggingForProfile.get());
        // RepositoryProvider with 0 takes the default profile repository. The wrapped result is
        // what splash, sign-in, sign-up, settings, paywall, purchase validation and the restore
        // purchase job receive as their AuthRepository.
        Provider userProfile = new RepositoryProvider(apiServiceModule, defaultUserProfile, 0);
        if (!(userProfile instanceof DoubleCheck)) {
            userProfile = DoubleCheck.provider(userProfile);
        }
        userProfileRepositoryProvider = userProfile;
        Provider<ReceiptApi> receiptApiForValidation = receiptApiProvider;
        Provider<FileLogger> loggingForValidation = connectionParamsDaoScoped;
        // The validation factory gets the cached AuthRepository through the local userProfile, not
        // through the field. SingleCheck then keeps one use case, while
        // validatePurchaseUseCaseImplProvider keeps the plain factory.
        validatePurchaseUseCaseProvider = SingleCheck.provider((Provider) (validatePurchaseUseCaseImplProvider = new LocalSettingsRepositoryFactory(receiptApiForValidation, userProfile, loggingForValidation, 1)));
        Provider<OVPNApp> appForBilling = appProvider;
        Provider<FileLogger> loggingForBilling = connectionParamsDaoScoped;
        // The billing client wrapper takes the application and the logger. DoubleCheck makes one
        // instance, which GoogleBilling then reads.
        Provider billingClient = () -> new BillingClientProvider(appForBilling.get(), loggingForBilling.get());
        if (!(billingClient instanceof DoubleCheck)) {
            billingClient = DoubleCheck.provider(billingClient);
        }
        billingClientProvider = billingClient;
        Provider<FileLogger> loggingForBillingManager = connectionParamsDaoScoped;
        // GoogleBilling reads billingClientProvider from the field at get time, so it uses the
        // cached client assigned just above. The restore use case, the prices transformer and the
        // purchase repository all share the one GoogleBilling that SingleCheck keeps.
        Provider billingManager = billingClientManagerProvider = SingleCheck.provider(() -> new GoogleBilling(loggingForBillingManager.get(), billingClientProvider.get()));
        Provider<ReceiptVerifier> validationForRestore = validatePurchaseUseCaseProvider;
        Provider<FileLogger> loggingForRestore = connectionParamsDaoScoped;
        // The restore use case combines the cached validation use case, the shared GoogleBilling
        // and the logger. The impl field holds the uncached lambda, and the interface field holds
        // the SingleCheck wrapper that the job receives through the local restorePurchase.
        Provider restorePurchase = restorePurchaseUseCaseProvider = SingleCheck.provider((Provider) (restorePurchaseUseCaseImplProvider = () -> new RestorePurchaseUseCaseImpl(validationForRestore.get(), billingClientManagerProvider.get(), loggingForRestore.get())));
        Provider<AuthRepository> profileForJob = userProfileRepositoryProvider;
        Provider<FileLogger> loggingForJob = connectionParamsDaoScoped;
        // The four-argument DataCentersRepositoryFactory constructor builds the restore purchase
        // job from repositoryModule. The same class serves other bindings through other
        // constructors, so the field a factory is assigned to, not its class, tells what it
        // yields.
        restorePurchaseJobProvider = new DataCentersRepositoryFactory(repositoryModule, restorePurchase, profileForJob, loggingForJob);
        Provider<OVPNApp> appForInput = appProvider;
        // PermissionChecker is unwrapped, so the splash, sign-in and sign-up view models each call
        // AppModuleFactory again when they are built.
        permissionCheckerProvider = new AppModuleFactory(featureApiModule, appForInput, 3);
        // The constructor reference is cached, so the WireGuard manager receives one formatter for
        // all configurations it formats.
        Provider backend = WireGuardConfigFormatter::new;
        paramsFormatterProvider = !(backend instanceof DoubleCheck) ? DoubleCheck.provider(backend) : backend;
        Provider<OVPNApp> appForWireGuard = appProvider;
        Provider<FileLogger> loggingForWireGuard = connectionParamsDaoScoped;
        Provider<DataCentersRepository> dataCentersForWireGuard = dataCentersRepositoryProvider;
        Provider<ParamsFormatter> backendForWireGuard = paramsFormatterProvider;
        // The WireGuard manager is built from apiServiceModule2 with the application, the logger,
        // the cached data centers repository and the formatter. It is cached and shared by the
        // session controller, the settings and key management view models, and the boot, WireGuard
        // and key rotation injections.
        Provider wireGuardManager = new ManagerFactory(apiServiceModule2, appForWireGuard, loggingForWireGuard, dataCentersForWireGuard, backendForWireGuard, 1);
        wireGuardManagerProvider = !(wireGuardManager instanceof DoubleCheck) ? DoubleCheck.provider(wireGuardManager) : wireGuardManager;
        Provider<FileLogger> loggingForLocalSettings = connectionParamsDaoScoped;
        Provider<LocalSettingsDao> daoForLocalSettings = localSettingsDaoProvider;
        Provider<KeyRotationScheduler> storageForLocalSettings = keyRotationSchedulerProvider;
        // The default local settings factory takes the logger, the settings DAO and the key
        // rotation scheduler. It is kept as a concrete local so that RepositoryProvider with 2 can
        // wrap it.
        LocalSettingsRepositoryFactory defaultLocalSettings = (LocalSettingsRepositoryFactory) (defaultLocalSettingsRepositoryProvider = new LocalSettingsRepositoryFactory(loggingForLocalSettings, daoForLocalSettings, storageForLocalSettings, 0));
        // This binding is cached with SingleCheck, not DoubleCheck, so its first get is not
        // locked. The session controller, the key repository, several view models and the boot
        // receiver all read it.
        localSettingsRepositoryProvider = SingleCheck.provider(new RepositoryProvider(apiServiceModule, defaultLocalSettings, 2));
        Provider<WireGuardManager> managerForVpn = wireGuardManagerProvider;
        Provider<FileLogger> loggingForVpn = connectionParamsDaoScoped;
        Provider<DataCentersRepository> dataCentersForVpn = dataCentersRepositoryProvider;
        Provider<LocalSettingsRepository> settingsForVpn = localSettingsRepositoryProvider;
        // The session controller depends on the manager, data centers and local settings bindings,
        // so all three must be assigned before this line. It is cached, so splash, main, hop and
        // AlwaysOnService share one controller.
        Provider vpnController = new ManagerFactory(featureApiModule, managerForVpn, loggingForVpn, dataCentersForVpn, settingsForVpn, 0);
        vpnControllerProvider = !(vpnController instanceof DoubleCheck) ? DoubleCheck.provider(vpnController) : vpnController;
        Provider<AuthRepository> profileForSplash = userProfileRepositoryProvider;
        Provider<PermissionChecker> inputForSplash = permissionCheckerProvider;
        Provider<DataCentersRepository> dataCentersForSplash = dataCentersRepositoryProvider;
        Provider<VpnSessionController> vpnForSplash = vpnControllerProvider;
        Provider<FileLogger> loggingForSplash = connectionParamsDaoScoped;
        // ManagerFactory's five-provider constructor yields the splash view model. It is stored
        // unwrapped, so the factory runs on each get.
        splashViewModelProvider = new ManagerFactory(profileForSplash, inputForSplash, dataCentersForSplash, vpnForSplash, loggingForSplash);
        Provider<AuthRepository> profileForSignIn = userProfileRepositoryProvider;
        Provider<PermissionChecker> inputForSignIn = permissionCheckerProvider;
        Provider<FileLogger> loggingForSignIn = connectionParamsDaoScoped;
        // Each get builds a new SignInViewModel, because the lambda has no cache of its own.
        signInViewModelProvider = () -> new SignInViewModel(profileForSignIn.get(), inputForSignIn.get(), loggingForSignIn.get());
        Provider<OVPNApp> appForConnectivity = appProvider;
        // UtilProviderFactory with featureApiModule and the application yields the connectivity
        // monitor with 0, the copy utility with 1 and the logger with 2.
        Provider connectivityMonitor = new UtilProviderFactory(featureApiModule, appForConnectivity, 0);
        connectivityMonitorProvider = !(connectivityMonitor instanceof DoubleCheck) ? DoubleCheck.provider(connectivityMonitor) : connectivityMonitor;
        Provider<Retrofit> restClientForIp = restClientProvider;
        // The IP API factory is kept as a concrete local, and the lambda below reads it directly;
        // the raw get result then needs the ClientPtrApi cast.
        RetrofitProvider ipApi = (RetrofitProvider) (ipApiProvider = new RetrofitProvider(localDataSourceModule, restClientForIp, 1));
        Provider<FileLogger> loggingForIp = connectionParamsDaoScoped;
        Provider defaultIp = defaultIPRepositoryProvider = () -> new DefaultIPRepository((ClientPtrApi) ipApi.get(), loggingForIp.get());
        // NetworkRepositoryProvider takes 0 for data centers, 1 for IP and 2 for support. The IP
        // result is cached here, and the support result below is not.
        Provider ipRepository = new NetworkRepositoryProvider(apiServiceModule, defaultIp, 1);
        ipRepositoryProvider = !(ipRepository instanceof DoubleCheck) ? DoubleCheck.provider(ipRepository) : ipRepository;
        Provider<Retrofit> restClientForKeys = restClientProvider;
        // ApiServiceProvider with localDataSourceModule yields the data centers API with 0, the
        // key API with 1 and the support API with 2, all read from the shared Retrofit.
        keysApiProvider = new ApiServiceProvider(localDataSourceModule, restClientForKeys, 1);
        Provider<UserSessionStore> sessionForKeys = userSessionStoreProvider;
        Provider<FileLogger> loggingForKeys = connectionParamsDaoScoped;
        Provider<WireGuardKeyDao> daoForKeys = wireGuardKeyDaoProvider;
        Provider<ApiKeyService> apiForKeys = keysApiProvider;
        Provider<LocalSettingsRepository> settingsForKeys = localSettingsRepositoryProvider;
        Provider<KeyRotationScheduler> storageForKeys = keyRotationSchedulerProvider;
        // The key repository gathers the session store, logger, key DAO, key API, local settings
        // and scheduler. It reads localSettingsRepositoryProvider, so that binding must stay
        // assigned above this line.
        Provider defaultKeys = defaultKeysRepositoryProvider = () -> new DefaultKeysRepository(sessionForKeys.get(), loggingForKeys.get(), daoForKeys.get(), apiForKeys.get(), settingsForKeys.get(), storageForKeys.get());
        // RepositoryProvider with apiServiceModule yields the profile binding with 0, favourites
        // with 1, local settings with 2 and keys with 3.
        Provider keysRepository = new RepositoryProvider(apiServiceModule, defaultKeys, 3);
        keysRepositoryProvider = !(keysRepository instanceof DoubleCheck) ? DoubleCheck.provider(keysRepository) : keysRepository;
        countriesUtilProvider = new FavouriteLocationsManagerFactory(featureApiModule, 1);
        Provider<OVPNApp> appForLocations = appProvider;
        Provider<CountriesUtil> countriesForLocations = countriesUtilProvider;
        // LocationFormatter is rebuilt on each get, combining the application with the countries
        // helper from the unwrapped countriesUtilProvider.
        locationFormatterProvider = () -> new LocationFormatter(appForLocations.get(), countriesForLocations.get());
        // SubscriptionProducts.INSTANCE is one shared object, and SingleCheck only caches the
        // reference to it.
        subscriptionStatusProvider = SingleCheck.provider(() -> SubscriptionProducts.INSTANCE);
        Provider<Billing> billingForProducts = billingClientManagerProvider;
        Provider<FileLogger> loggingForProducts = connectionParamsDaoScoped;
        // The prices transformer wraps the shared GoogleBilling and the logger. SingleCheck keeps
        // one of it for the purchase repository.
        billingProductsManagerProvider = SingleCheck.provider(() -> new PricesTransformerImpl(billingForProducts.get(), loggingForProducts.get()));
        Provider<OVPNApp> appForProductsDatabase = appProvider;
        Provider productsDatabase = new DatabaseProvider(serviceBindingModule, appForProductsDatabase, 2);
        if (!(productsDatabase instanceof DoubleCheck)) {
            productsDatabase = DoubleCheck.provider(productsDatabase);
        }
        subscriptionProductsDatabaseProvider = productsDatabase;
        Provider productsDao = new DatabaseDaoProvider(serviceBindingModule, productsDatabase, 2);
        subscriptionProductDaoProvider = !(productsDao instanceof DoubleCheck) ? DoubleCheck.provider(productsDao) : productsDao;
        Provider<ProductLoader> statusForSubscription = subscriptionStatusProvider;
        Provider<PricesTransformer> productsForSubscription = billingProductsManagerProvider;
        Provider<ReceiptVerifier> validationForSubscription = validatePurchaseUseCaseProvider;
        Provider<FileLogger> loggingForSubscription = connectionParamsDaoScoped;
        Provider<Billing> billingForSubscription = billingClientManagerProvider;
        Provider<SubscriptionProductDao> daoForSubscription = subscriptionProductDaoProvider;
        // The purchase repository joins product loading, pricing, billing, receipt validation, the
        // products DAO and logging. Billing is passed third and validation fourth, which differs
        // from the order the locals are declared in. SingleCheck keeps one repository for the main
        // and paywall view models.
        subscriptionManagerProvider = SingleCheck.provider(() -> new PurchaseRepositoryImpl(statusForSubscription.get(), productsForSubscription.get(), billingForSubscription.get(), validationForSubscription.get(), daoForSubscription.get(), loggingForSubscription.get()));
        Provider<VpnSessionController> vpnForMain = vpnControllerProvider;
        Provider<DataCentersRepository> dataCentersForMain = dataCentersRepositoryProvider;
        Provider<ConnectivityMonitor> connectivityForMain = connectivityMonitorProvider;
        Provider<IpRepository> ipForMain = ipRepositoryProvider;
        Provider<KeyRepository> keysForMain = keysRepositoryProvider;
        Provider<LocalSettingsRepository> settingsForMain = localSettingsRepositoryProvider;
        Provider<LocationFormatter> formatterForMain = locationFormatterProvider;
        Provider<UserSessionStore> sessionForMain = userSessionStoreProvider;
        Provider<PurchaseRepository> subscriptionForMain = subscriptionManagerProvider;
        Provider<FileLogger> loggingForMain = connectionParamsDaoScoped;
        // MainViewModel takes ten dependencies, all read when the lambda runs, and a new view
        // model is built on each get. All of them except the location formatter are cached
        // bindings, so every MainViewModel sees the same controller, repositories and session.
        mainViewModelProvider = () -> new MainViewModel(vpnForMain.get(), dataCentersForMain.get(), connectivityForMain.get(), ipForMain.get(), keysForMain.get(), settingsForMain.get(), formatterForMain.get(), sessionForMain.get(), subscriptionForMain.get(), loggingForMain.get());
        Provider<OVPNApp> appForDeviceFeatures = appProvider;
        // Cached with SingleCheck. Most fragment subcomponents read this field, while MainActivity
        // builds a provider of its own.
        deviceSpecificFeaturesUtilProvider = SingleCheck.provider(new AppModuleFactory(featureApiModule, appForDeviceFeatures, 1));
        Provider<AuthRepository> profileForSettings = userProfileRepositoryProvider;
        Provider<LocalSettingsRepository> localSettingsForSettings = localSettingsRepositoryProvider;
        Provider<WireGuardManager> managerForSettings = wireGuardManagerProvider;
        Provider<KeyRepository> keysForSettings = keysRepositoryProvider;
        Provider<FileLogger> loggingForSettings = connectionParamsDaoScoped;
        Provider<DeviceSpecificFeaturesUtil> featuresForSettings = deviceSpecificFeaturesUtilProvider;
        // Each get builds a new SettingsViewModel over the cached profile, local settings,
        // manager, keys, logger and device features bindings.
        settingsScreenViewModelProvider = () -> new SettingsViewModel(profileForSettings.get(), localSettingsForSettings.get(), managerForSettings.get(), keysForSettings.get(), loggingForSettings.get(), featuresForSettings.get());
        Provider<OVPNApp> appForCopy = appProvider;
        // The copy utility is unwrapped, so each KeysManagementViewModel triggers a new call to
        // the factory.
        copyUtilProvider = new UtilProviderFactory(featureApiModule, appForCopy, 1);
        Provider<KeyRepository> keysForKeysManagement = keysRepositoryProvider;
        Provider<LocalSettingsRepository> settingsForKeysManagement = localSettingsRepositoryProvider;
        Provider<CopyUtil> copyForKeysManagement = copyUtilProvider;
        Provider<WireGuardManager> managerForKeysManagement = wireGuardManagerProvider;
        Provider<FileLogger> loggingForKeysManagement = connectionParamsDaoScoped;
        // Each get builds a new KeysManagementViewModel. Its manager and key repository are the
        // same cached instances that KeyRotationWorker receives.
        keysManagementViewModelProvider = () -> new KeysManagementViewModel(keysForKeysManagement.get(), settingsForKeysManagement.get(), copyForKeysManagement.get(), managerForKeysManagement.get(), loggingForKeysManagement.get());
        Provider<Retrofit> restClientForSupport = restClientProvider;
        // The support API factory is kept as a concrete local, and the repository lambda reads it
        // directly; hence the SupportApi cast inside that lambda.
        ApiServiceProvider supportApi = (ApiServiceProvider) (supportApiProvider = new ApiServiceProvider(localDataSourceModule, restClientForSupport, 2));
        Provider<UserSessionStore> sessionForSupport = userSessionStoreProvider;
        Provider<FileLogger> loggingForSupport = connectionParamsDaoScoped;
        // The default support repository needs the support API, the session store and the logger.
        Provider<DefaultSupportRepository> defaultSupport = defaultSupportRepositoryProvider = () -> new DefaultSupportRepository((SupportApi) supportApi.get(), sessionForSupport.get(), loggingForSupport.get());
        // Unlike the other repository bindings, the support repository is stored without the
        // DoubleCheck check.
        NetworkRepositoryProvider supportRepository = (NetworkRepositoryProvider) (supportRepositoryProvider = new NetworkRepositoryProvider(apiServiceModule, defaultSupport, 2));
        Provider<FileLogger> loggingForSupportViewModel = connectionParamsDaoScoped;
        // The support view model reads the repository through the concrete local, hence the
        // SupportRepository cast. That provider is not cached, so each view model gets whatever
        // the factory returns on that get.
        supportViewModelProvider = () -> new SupportViewModel((SupportRepository) supportRepository.get(), loggingForSupportViewModel.get());
        Provider<FileLogger> loggingForWelcome = connectionParamsDaoScoped;
        // FavoriteLocationRepositoryFactory yields the welcome view model with the logger and 1,
        // the ViewModelFactory with the view model map and 2, and the favourite repository with
        // the favourite DAO and 0.
        welcomeViewModelProvider = new FavoriteLocationRepositoryFactory(loggingForWelcome, 1);
        Provider<AuthRepository> profileForSignUp = userProfileRepositoryProvider;
        Provider<PermissionChecker> inputForSignUp = permissionCheckerProvider;
        Provider<FileLogger> loggingForSignUp = connectionParamsDaoScoped;
        signUpViewModelProvider = () -> new SignUpViewModel(profileForSignUp.get(), inputForSignUp.get(), loggingForSignUp.get());
        Provider<PurchaseRepository> subscriptionForPaywall = subscriptionManagerProvider;
        Provider<AuthRepository> profileForPaywall = userProfileRepositoryProvider;
        Provider<FileLogger> loggingForPaywall = connectionParamsDaoScoped;
        // LocalSettingsRepositoryFactory yields the default local settings with 0, the validation
        // use case with 1 and, here with 2, the paywall view model from the purchase repository,
        // profile and logger.
        paywallViewModelProvider = new LocalSettingsRepositoryFactory(subscriptionForPaywall, profileForPaywall, loggingForPaywall, 2);
        // A LinkedHashMap keeps insertion order and is sized for the nine view models put below.
        // Each requireNonNull makes the constructor fail at once with the message provider if a
        // view model field were still null, instead of failing later inside the factory.
        LinkedHashMap viewModels = DaggerCollections.newLinkedHashMapWithExpectedSize(9);
        Provider<SplashViewModel> splash = splashViewModelProvider;
        Objects.requireNonNull(splash, "provider");
        viewModels.put(SplashViewModel.class, splash);
        Provider<SignInViewModel> signIn = signInViewModelProvider;
        Objects.requireNonNull(signIn, "provider");
        viewModels.put(SignInViewModel.class, signIn);
        Provider<MainViewModel> mainViewModel = mainViewModelProvider;
        Objects.requireNonNull(mainViewModel, "provider");
        viewModels.put(MainViewModel.class, mainViewModel);
        Provider<SettingsViewModel> settingsViewModel = settingsScreenViewModelProvider;
        Objects.requireNonNull(settingsViewModel, "provider");
        viewModels.put(SettingsViewModel.class, settingsViewModel);
        Provider<KeysManagementViewModel> keysManagementViewModel = keysManagementViewModelProvider;
        Objects.requireNonNull(keysManagementViewModel, "provider");
        viewModels.put(KeysManagementViewModel.class, keysManagementViewModel);
        Provider<SupportViewModel> supportViewModel = supportViewModelProvider;
        Objects.requireNonNull(supportViewModel, "provider");
        viewModels.put(SupportViewModel.class, supportViewModel);
        Provider<WelcomeViewModel> welcomeViewModel = welcomeViewModelProvider;
        Objects.requireNonNull(welcomeViewModel, "provider");
        viewModels.put(WelcomeViewModel.class, welcomeViewModel);
        Provider<SignUpViewModel> signUp = signUpViewModelProvider;
        Objects.requireNonNull(signUp, "provider");
        viewModels.put(SignUpViewModel.class, signUp);
        Provider<PaywallViewModel> paywall = paywallViewModelProvider;
        Objects.requireNonNull(paywall, "provider");
        viewModels.put(PaywallViewModel.class, paywall);
        // InstanceFactory returns this same map on every get, and the ViewModelFactory is built
        // over it.
        Provider viewModelMap = viewModelMapProvider = InstanceFactory.create(viewModels);
        // Cached, so each fragment subcomponent injects one shared ViewModelFactory over the
        // nine-entry map.
        Provider viewModelFactory = new FavoriteLocationRepositoryFactory(viewModelMap, 2);
        viewModelFactoryProvider = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        Provider<OVPNApp> appForConnectionParams = appProvider;
        // The connection parameters database uses number 0. Its DAO below is the favourite
        // connection DAO.
        Provider connectionParamsDatabase = new DatabaseProvider(serviceBindingModule, appForConnectionParams, 0);
        if (!(connectionParamsDatabase instanceof DoubleCheck)) {
            connectionParamsDatabase = DoubleCheck.provider(connectionParamsDatabase);
        }
        connectionParamsDatabaseProvider = connectionParamsDatabase;
        Provider favouriteDao = new DatabaseDaoProvider(serviceBindingModule, connectionParamsDatabase, 0);
        if (!(favouriteDao instanceof DoubleCheck)) {
            favouriteDao = DoubleCheck.provider(favouriteDao);
        }
        favouriteConnectionDaoProvider = favouriteDao;
        // The favourites chain is built bottom up: the DAO, then the repository implementation,
        // then its interface binding through RepositoryProvider with 1, then the default manager,
        // and finally the manager from AppModuleFactory with 2. Only the DAO and the final manager
        // are cached, and the steps in between are plain factories.
        FavoriteLocationRepositoryFactory favoriteLocationsImpl = (FavoriteLocationRepositoryFactory) (favoriteLocationRepositoryImplProvider = new FavoriteLocationRepositoryFactory(favouriteDao, 0));
        RepositoryProvider favoriteLocations = (RepositoryProvider) (favouriteLocationRepositoryProvider = new RepositoryProvider(apiServiceModule, favoriteLocationsImpl, 1));
        FavouriteLocationsManagerFactory defaultFavouritesManager = (FavouriteLocationsManagerFactory) (defaultFavouriteLocationsManagerProvider = new FavouriteLocationsManagerFactory(favoriteLocations, 0));
        Provider favouritesManager = new AppModuleFactory(featureApiModule, defaultFavouritesManager, 2);
        favouriteLocationsManagerProvider = !(favouritesManager instanceof DoubleCheck) ? DoubleCheck.provider(favouritesManager) : favouritesManager;
        Provider<VpnSessionController> vpnForHop = vpnControllerProvider;
        Provider<DataCentersRepository> dataCentersForHop = dataCentersRepositoryProvider;
        Provider<FavouriteLocationsManager> favouritesForHop = favouriteLocationsManagerProvider;
        Provider<FileLogger> loggingForHop = connectionParamsDaoScoped;
        // The hop view model is built from the session controller, data centers repository,
        // favourites manager and logger. DataCentersRepositoryFactory with 1 selects it, and all
        // four inputs are assigned above.
        Provider hopViewModel = new DataCentersRepositoryFactory(vpnForHop, dataCentersForHop, favouritesForHop, loggingForHop, 1);
        hopViewModelProvider = !(hopViewModel instanceof DoubleCheck) ? DoubleCheck.provider(hopViewModel) : hopViewModel;
    }

    @Override
    public void inject(Object instance) {
        // Only the application object may be passed in, because the cast throws ClassCastException
        // for anything else. The dispatching map is rebuilt on every call, so calling inject twice
        // gives the app a new injector over the same providers.
        OVPNApp app = (OVPNApp) instance;
        // Keys are the concrete classes to inject, and values are providers of
        // AndroidInjector.Factory.
        Map map = DaggerCollections.newLinkedHashMapWithExpectedSize(22);
        map.put(MainActivity.class, mainActivitySubcomponentBuilder);
        // DispatchingAndroidInjector matches a target's exact class, so a subclass of a listed
        // fragment would not find this entry.
        map.put(MainFragment.class, fragmentBindingModule_Builder);
        map.put(CurrentVLPanelBottomSheet.class, fragmentBindingModule_Builder2);
        map.put(PermissionsFragment.class, fragmentBindingModule_Builder3);
        map.put(SignInEnterEmailFragment.class, fragmentBindingModule_Builder4);
        map.put(SignInEnterPasswordFragment.class, fragmentBindingModule_Builder5);
        map.put(PurchaseRedirectionFragment.class, fragmentBindingModule_Builder6);
        map.put(WelcomeFragment.class, fragmentBindingModule_Builder7);
        map.put(SignUpEnterEmailFragment.class, fragmentBindingModule_Builder8);
        map.put(SignUpEnterPasswordFragment.class, fragmentBindingModule_Builder9);
        map.put(SplashFragment.class, fragmentBindingModule_Builder10);
        map.put(ServerLocationFragment.class, fragmentBindingModule_Builder11);
        map.put(SettingsFragment.class, fragmentBindingModule_Builder12);
        map.put(SupportFragment.class, fragmentBindingModule_Builder13);
        map.put(CitySelectionFragment.class, fragmentBindingModule_Builder14);
        map.put(ServerSelectionFragment.class, fragmentBindingModule_Builder15);
        map.put(KeysManagementFragment.class, fragmentBindingModule_Builder16);
        map.put(PaywallFragment.class, fragmentBindingModule_Builder17);
        map.put(WireGuardService.class, serviceBindingModule_Builder);
        map.put(BootService.class, serviceBindingModule_Builder2);
        map.put(AlwaysOnService.class, serviceBindingModule_Builder3);
        map.put(KeyRotationWorker.class, serviceBindingModule_Builder4);
        // The boot receiver gets its settings repository through a factory written in place.
        Provider<AndroidInjector.Factory> bootReceiver = () -> seed -> receiver -> ((BootReceiver) receiver).localSettingsRepository = localSettingsRepositoryProvider.get();
        // The innermost lambda reads localSettingsRepositoryProvider when a receiver is injected,
        // so each receiver gets the cached repository. The seed argument is ignored.
        map.put(BootReceiver.class, bootReceiver);
        // The map is wrapped in an unmodifiable view before the dispatching injector receives it.
        Map injectorFactories = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
        // No factories are registered under string keys, so lookups go only through the class map.
        Map stringKeyFactories = Collections.emptyMap();
        // The dispatching injector finds the factory for a target's class, calls create with the
        // target and then inject on the result. A class missing from the map makes that injection
        // throw. The members injector stores the dispatcher on the app.
        DaggerApplication_MembersInjector.injectAndroidInjector(app, DispatchingAndroidInjector_Factory.newInstance(injectorFactories, stringKeyFactories));
        // DoubleCheck.lazy defers building the restore job until the app first calls get, and
        // keeps that job afterwards.
        app.restorePurchaseJob = DoubleCheck.lazy(restorePurchaseJobProvider);
    }

    /**
     * Injects AlwaysOnService. The constructor ignores its argument, and inject fills four fields
     * from the enclosing component's cached providers. Every service instance therefore gets the
     * shared session controller, logger, data centers repository and key repository.
     */
    public final class AlwaysOnServiceSubcomponent implements AndroidInjector {
        public AlwaysOnServiceSubcomponent(AlwaysOnService alwaysOnService) {
        }

        @Override
        public void inject(Object instance) {
            AlwaysOnService alwaysOnService = (AlwaysOnService) instance;
            alwaysOnService.connector = AppComponent.this.vpnControllerProvider.get();
            alwaysOnService.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            alwaysOnService.dataCentersRepository = AppComponent.this.dataCentersRepositoryProvider.get();
            alwaysOnService.keysRepository = AppComponent.this.keysRepositoryProvider.get();
        }
    }

    /**
     * create casts the seed, so a seed of the wrong type throws ClassCastException. A null seed
     * passes the cast and is then rejected by requireNonNull before a subcomponent is made.
     */
    public final class AlwaysOnServiceSubcomponentBuilder implements AndroidInjector.Factory {
        public AlwaysOnServiceSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            AlwaysOnService alwaysOnService = (AlwaysOnService) seed;
            Objects.requireNonNull(alwaysOnService);
            return new AlwaysOnServiceSubcomponent(alwaysOnService);
        }
    }

    /**
     * Gives BootService the cached WireGuard manager and logger, the same manager the WireGuard
     * service and key rotation worker use.
     */
    public final class BootServiceSubcomponent implements AndroidInjector {
        public BootServiceSubcomponent(BootService bootService) {
        }

        @Override
        public void inject(Object instance) {
            BootService bootService = (BootService) instance;
            bootService.wireGuardManager = AppComponent.this.wireGuardManagerProvider.get();
            bootService.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
        }
    }

    /**
     * Same create pattern as the AlwaysOnService builder: cast, null check, then a new
     * subcomponent for each call.
     */
    public final class BootServiceSubcomponentBuilder implements AndroidInjector.Factory {
        public BootServiceSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            BootService bootService = (BootService) seed;
            Objects.requireNonNull(bootService);
            return new BootServiceSubcomponent(bootService);
        }
    }

    /**
     * Only the device-specific features helper is injected into this fragment, taken from the
     * component-level SingleCheck provider.
     */
    public final class PurchaseRedirectionFragmentSubcomponent implements AndroidInjector {
        public PurchaseRedirectionFragmentSubcomponent(PurchaseRedirectionFragment purchaseRedirectionFragment) {
        }

        @Override
        public void inject(Object instance) {
            PurchaseRedirectionFragment purchaseRedirectionFragment = (PurchaseRedirectionFragment) instance;
            purchaseRedirectionFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class PurchaseRedirectionFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public PurchaseRedirectionFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            PurchaseRedirectionFragment purchaseRedirectionFragment = (PurchaseRedirectionFragment) seed;
            Objects.requireNonNull(purchaseRedirectionFragment);
            return new PurchaseRedirectionFragmentSubcomponent(purchaseRedirectionFragment);
        }
    }

    /**
     * Gives CitySelectionFragment the shared ViewModelFactory, the logger and the cached
     * HopViewModel. It does not set a device features field.
     */
    public final class CitySelectionFragmentSubcomponent implements AndroidInjector {
        public CitySelectionFragmentSubcomponent(CitySelectionFragment citySelectionFragment) {
        }

        @Override
        public void inject(Object instance) {
            CitySelectionFragment citySelectionFragment = (CitySelectionFragment) instance;
            citySelectionFragment.viewModelFactory = AppComponent.this.viewModelFactoryProvider.get();
            citySelectionFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            // countriesUtil comes from calling the static module method on parentComponent at each
            // injection, not from countriesUtilProvider.
            citySelectionFragment.countriesUtil = FavouriteLocationsManagerFactory.provideCountriesUtil(AppComponent.this.parentComponent);
            citySelectionFragment.hopViewModel = AppComponent.this.hopViewModelProvider.get();
        }
    }

    public final class CitySelectionFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public CitySelectionFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            CitySelectionFragment citySelectionFragment = (CitySelectionFragment) seed;
            Objects.requireNonNull(citySelectionFragment);
            return new CitySelectionFragmentSubcomponent(citySelectionFragment);
        }
    }

    /**
     * Injects the bottom sheet with the shared ViewModelFactory, the logger and the
     * component-level device features helper.
     */
    public final class CurrentVLPanelBottomSheetSubcomponent implements AndroidInjector {
        public CurrentVLPanelBottomSheetSubcomponent(CurrentVLPanelBottomSheet currentVLPanelBottomSheet) {
        }

        @Override
        public void inject(Object instance) {
            CurrentVLPanelBottomSheet currentVLPanelBottomSheet = (CurrentVLPanelBottomSheet) instance;
            currentVLPanelBottomSheet.factory = AppComponent.this.viewModelFactoryProvider.get();
            currentVLPanelBottomSheet.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            currentVLPanelBottomSheet.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class CurrentVLPanelBottomSheetSubcomponentBuilder implements AndroidInjector.Factory {
        public CurrentVLPanelBottomSheetSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            CurrentVLPanelBottomSheet currentVLPanelBottomSheet = (CurrentVLPanelBottomSheet) seed;
            Objects.requireNonNull(currentVLPanelBottomSheet);
            return new CurrentVLPanelBottomSheetSubcomponent(currentVLPanelBottomSheet);
        }
    }

    /**
     * The worker receives the cached key repository and WireGuard manager, the same instances the
     * settings and key management screens work with, along with the logger.
     */
    public final class KeyRotationWorkerSubcomponent implements AndroidInjector {
        public KeyRotationWorkerSubcomponent(KeyRotationWorker keyRotationWorker) {
        }

        @Override
        public void inject(Object instance) {
            KeyRotationWorker keyRotationWorker = (KeyRotationWorker) instance;
            keyRotationWorker.keyRepository = AppComponent.this.keysRepositoryProvider.get();
            keyRotationWorker.wireGuardManager = AppComponent.this.wireGuardManagerProvider.get();
            keyRotationWorker.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
        }
    }

    public final class KeyRotationWorkerSubcomponentBuilder implements AndroidInjector.Factory {
        public KeyRotationWorkerSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            KeyRotationWorker keyRotationWorker = (KeyRotationWorker) seed;
            Objects.requireNonNull(keyRotationWorker);
            return new KeyRotationWorkerSubcomponent(keyRotationWorker);
        }
    }

    /**
     * Sets only the ViewModelFactory and the device features helper; this fragment receives no
     * logger.
     */
    public final class KeysManagementFragmentSubcomponent implements AndroidInjector {
        public KeysManagementFragmentSubcomponent(KeysManagementFragment keysManagementFragment) {
        }

        @Override
        public void inject(Object instance) {
            KeysManagementFragment keysManagementFragment = (KeysManagementFragment) instance;
            keysManagementFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            keysManagementFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class KeysManagementFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public KeysManagementFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            KeysManagementFragment keysManagementFragment = (KeysManagementFragment) seed;
            Objects.requireNonNull(keysManagementFragment);
            return new KeysManagementFragmentSubcomponent(keysManagementFragment);
        }
    }

    public final class MainActivitySubcomponent implements AndroidInjector {
        /**
         * Cached only within this subcomponent, and each create call on the builder makes a new
         * subcomponent, so the cached value lives as long as that one injector.
         */
        public Provider<DeviceSpecificFeaturesUtil> deviceSpecificFeaturesUtilProvider;

        /**
         * The marker argument is ignored, and MainActivitySubcomponentBuilder passes null for it.
         */
        public MainActivitySubcomponent(MainActivity mainActivity, MainAppSpawn marker) {
            AppModule appModule = AppComponent.this.parentComponent;
            Provider<OVPNApp> app = AppComponent.this.appProvider;
            // Each MainActivity subcomponent gets its own provider here. It uses the same factory
            // and arguments as AppComponent.deviceSpecificFeaturesUtilProvider but does not reuse that field.
            deviceSpecificFeaturesUtilProvider = SingleCheck.provider(new AppModuleFactory(appModule, app, 1));
        }

        @Override
        public void inject(Object instance) {
            MainActivity mainActivity = (MainActivity) instance;
            mainActivity.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            // The activity's device features helper goes into a field named settings, unlike the
            // fragments, whose field is deviceSpecificFeaturesUtil.
            mainActivity.settings = deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class MainActivitySubcomponentBuilder implements AndroidInjector.Factory {
        public MainActivitySubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            MainActivity mainActivity = (MainActivity) seed;
            Objects.requireNonNull(mainActivity);
            // Passes null as the marker, which the subcomponent constructor does not read.
            return new MainActivitySubcomponent(mainActivity, null);
        }
    }

    /**
     * Injects MainFragment with the shared ViewModelFactory, the logger and the component-level
     * device features helper; its MainViewModel comes from that factory.
     */
    public final class MainFragmentSubcomponent implements AndroidInjector {
        public MainFragmentSubcomponent(MainFragment mainFragment) {
        }

        @Override
        public void inject(Object instance) {
            MainFragment mainFragment = (MainFragment) instance;
            mainFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            mainFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            mainFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class MainFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public MainFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            MainFragment mainFragment = (MainFragment) seed;
            Objects.requireNonNull(mainFragment);
            return new MainFragmentSubcomponent(mainFragment);
        }
    }

    /**
     * Injects PaywallFragment with the shared factory, through which the paywall view model is
     * created, plus the logger and device features helper.
     */
    public final class PaywallFragmentSubcomponent implements AndroidInjector {
        public PaywallFragmentSubcomponent(PaywallFragment paywallFragment) {
        }

        @Override
        public void inject(Object instance) {
            PaywallFragment paywallFragment = (PaywallFragment) instance;
            paywallFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            paywallFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            paywallFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class PaywallFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public PaywallFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            PaywallFragment paywallFragment = (PaywallFragment) seed;
            Objects.requireNonNull(paywallFragment);
            return new PaywallFragmentSubcomponent(paywallFragment);
        }
    }

    /**
     * Sets the device features helper before the logger; nothing in the shown code depends on that
     * order.
     */
    public final class PermissionsFragmentSubcomponent implements AndroidInjector {
        public PermissionsFragmentSubcomponent(PermissionsFragment permissionsFragment) {
        }

        @Override
        public void inject(Object instance) {
            PermissionsFragment permissionsFragment = (PermissionsFragment) instance;
            permissionsFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
            permissionsFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
        }
    }

    public final class PermissionsFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public PermissionsFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            PermissionsFragment permissionsFragment = (PermissionsFragment) seed;
            Objects.requireNonNull(permissionsFragment);
            return new PermissionsFragmentSubcomponent(permissionsFragment);
        }
    }

    /**
     * Besides the shared factory, the device features helper and the logger, this fragment gets
     * the cached HopViewModel that the city and server selection fragments also receive.
     */
    public final class ServerLocationFragmentSubcomponent implements AndroidInjector {
        public ServerLocationFragmentSubcomponent(ServerLocationFragment serverLocationFragment) {
        }

        @Override
        public void inject(Object instance) {
            ServerLocationFragment serverLocationFragment = (ServerLocationFragment) instance;
            serverLocationFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            serverLocationFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
            serverLocationFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            serverLocationFragment.hopViewModel = AppComponent.this.hopViewModelProvider.get();
        }
    }

    public final class ServerLocationFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public ServerLocationFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            ServerLocationFragment serverLocationFragment = (ServerLocationFragment) seed;
            Objects.requireNonNull(serverLocationFragment);
            return new ServerLocationFragmentSubcomponent(serverLocationFragment);
        }
    }

    /**
     * Receives the same three shared bindings as ServerLocationFragment and the same cached
     * HopViewModel, so a selection made here is visible to the other two fragments.
     */
    public final class ServerSelectionFragmentSubcomponent implements AndroidInjector {
        public ServerSelectionFragmentSubcomponent(ServerSelectionFragment serverSelectionFragment) {
        }

        @Override
        public void inject(Object instance) {
            ServerSelectionFragment serverSelectionFragment = (ServerSelectionFragment) instance;
            serverSelectionFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            serverSelectionFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            serverSelectionFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
            serverSelectionFragment.hopViewModel = AppComponent.this.hopViewModelProvider.get();
        }
    }

    public final class ServerSelectionFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public ServerSelectionFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            ServerSelectionFragment serverSelectionFragment = (ServerSelectionFragment) seed;
            Objects.requireNonNull(serverSelectionFragment);
            return new ServerSelectionFragmentSubcomponent(serverSelectionFragment);
        }
    }

    /**
     * Sets only the shared factory and the device features helper; SettingsViewModel itself comes
     * from that factory.
     */
    public final class SettingsFragmentSubcomponent implements AndroidInjector {
        public SettingsFragmentSubcomponent(SettingsFragment settingsFragment) {
        }

        @Override
        public void inject(Object instance) {
            SettingsFragment settingsFragment = (SettingsFragment) instance;
            settingsFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            settingsFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SettingsFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SettingsFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SettingsFragment settingsFragment = (SettingsFragment) seed;
            Objects.requireNonNull(settingsFragment);
            return new SettingsFragmentSubcomponent(settingsFragment);
        }
    }

    /**
     * Injects the sign-in email step with the logger, the shared factory and the device features
     * helper.
     */
    public final class SignInEnterEmailFragmentSubcomponent implements AndroidInjector {
        public SignInEnterEmailFragmentSubcomponent(SignInEnterEmailFragment sign1SplashFragment) {
        }

        @Override
        public void inject(Object instance) {
            SignInEnterEmailFragment sign1SplashFragment = (SignInEnterEmailFragment) instance;
            sign1SplashFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            sign1SplashFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            sign1SplashFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SignInEnterEmailFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SignInEnterEmailFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SignInEnterEmailFragment sign1SplashFragment = (SignInEnterEmailFragment) seed;
            Objects.requireNonNull(sign1SplashFragment);
            return new SignInEnterEmailFragmentSubcomponent(sign1SplashFragment);
        }
    }

    /**
     * The sign-in password step gets the same three bindings as the email step, so both build
     * their view models from the one shared factory.
     */
    public final class SignInEnterPasswordFragmentSubcomponent implements AndroidInjector {
        public SignInEnterPasswordFragmentSubcomponent(SignInEnterPasswordFragment sign2WelcomeFragment) {
        }

        @Override
        public void inject(Object instance) {
            SignInEnterPasswordFragment sign2WelcomeFragment = (SignInEnterPasswordFragment) instance;
            sign2WelcomeFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            sign2WelcomeFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            sign2WelcomeFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SignInEnterPasswordFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SignInEnterPasswordFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SignInEnterPasswordFragment sign2WelcomeFragment = (SignInEnterPasswordFragment) seed;
            Objects.requireNonNull(sign2WelcomeFragment);
            return new SignInEnterPasswordFragmentSubcomponent(sign2WelcomeFragment);
        }
    }

    /**
     * Injects the sign-up email step with the logger, the shared factory and the device features
     * helper.
     */
    public final class SignUpEnterEmailFragmentSubcomponent implements AndroidInjector {
        public SignUpEnterEmailFragmentSubcomponent(SignUpEnterEmailFragment signUpEnterEmailFragment) {
        }

        @Override
        public void inject(Object instance) {
            SignUpEnterEmailFragment signUpEnterEmailFragment = (SignUpEnterEmailFragment) instance;
            signUpEnterEmailFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            signUpEnterEmailFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            signUpEnterEmailFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SignUpEnterEmailFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SignUpEnterEmailFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SignUpEnterEmailFragment signUpEnterEmailFragment = (SignUpEnterEmailFragment) seed;
            Objects.requireNonNull(signUpEnterEmailFragment);
            return new SignUpEnterEmailFragmentSubcomponent(signUpEnterEmailFragment);
        }
    }

    /**
     * The sign-up password step gets the same three bindings as the sign-up email step.
     */
    public final class SignUpEnterPasswordFragmentSubcomponent implements AndroidInjector {
        public SignUpEnterPasswordFragmentSubcomponent(SignUpEnterPasswordFragment signUpEnterPwdFragment) {
        }

        @Override
        public void inject(Object instance) {
            SignUpEnterPasswordFragment signUpEnterPwdFragment = (SignUpEnterPasswordFragment) instance;
            signUpEnterPwdFragment.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            signUpEnterPwdFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            signUpEnterPwdFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SignUpEnterPasswordFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SignUpEnterPasswordFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SignUpEnterPasswordFragment signUpEnterPwdFragment = (SignUpEnterPasswordFragment) seed;
            Objects.requireNonNull(signUpEnterPwdFragment);
            return new SignUpEnterPasswordFragmentSubcomponent(signUpEnterPwdFragment);
        }
    }

    /**
     * SplashFragment gets the shared factory and the device features helper, and no logger.
     */
    public final class SplashFragmentSubcomponent implements AndroidInjector {
        public SplashFragmentSubcomponent(SplashFragment splashFragment) {
        }

        @Override
        public void inject(Object instance) {
            SplashFragment splashFragment = (SplashFragment) instance;
            splashFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            splashFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SplashFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SplashFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SplashFragment splashFragment = (SplashFragment) seed;
            Objects.requireNonNull(splashFragment);
            return new SplashFragmentSubcomponent(splashFragment);
        }
    }

    /**
     * SupportFragment gets the shared factory and the device features helper. Its view model is
     * built per factory call, because the support bindings are not cached.
     */
    public final class SupportFragmentSubcomponent implements AndroidInjector {
        public SupportFragmentSubcomponent(SupportFragment supportFragment) {
        }

        @Override
        public void inject(Object instance) {
            SupportFragment supportFragment = (SupportFragment) instance;
            supportFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            supportFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class SupportFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public SupportFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            SupportFragment supportFragment = (SupportFragment) seed;
            Objects.requireNonNull(supportFragment);
            return new SupportFragmentSubcomponent(supportFragment);
        }
    }

    /**
     * WelcomeFragment gets the shared factory and the device features helper; its view model comes
     * from the welcome entry in the map.
     */
    public final class WelcomeFragmentSubcomponent implements AndroidInjector {
        public WelcomeFragmentSubcomponent(WelcomeFragment welcomeFragment) {
        }

        @Override
        public void inject(Object instance) {
            WelcomeFragment welcomeFragment = (WelcomeFragment) instance;
            welcomeFragment.factory = AppComponent.this.viewModelFactoryProvider.get();
            welcomeFragment.deviceSpecificFeaturesUtil = AppComponent.this.deviceSpecificFeaturesUtilProvider.get();
        }
    }

    public final class WelcomeFragmentSubcomponentBuilder implements AndroidInjector.Factory {
        public WelcomeFragmentSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            WelcomeFragment welcomeFragment = (WelcomeFragment) seed;
            Objects.requireNonNull(welcomeFragment);
            return new WelcomeFragmentSubcomponent(welcomeFragment);
        }
    }

    /**
     * WireGuardService gets the cached WireGuard manager, IP repository and logger, and the same
     * OkHttpClient that backs the shared Retrofit client.
     */
    public final class WireGuardServiceSubcomponent implements AndroidInjector {
        public WireGuardServiceSubcomponent(WireGuardService wireGuardService) {
        }

        @Override
        public void inject(Object instance) {
            WireGuardService wireGuardService = (WireGuardService) instance;
            wireGuardService.wireguardManager = AppComponent.this.wireGuardManagerProvider.get();
            wireGuardService.ipRepository = AppComponent.this.ipRepositoryProvider.get();
            wireGuardService.okHttpClient = AppComponent.this.okHttpClientProvider.get();
            wireGuardService.loggingUtil = AppComponent.this.connectionParamsDaoScoped.get();
            // As in CitySelectionFragment, the countries helper comes from the static module
            // method on parentComponent at each injection.
            wireGuardService.countriesUtil = FavouriteLocationsManagerFactory.provideCountriesUtil(AppComponent.this.parentComponent);
        }
    }

    /**
     * Same create pattern as the other builders: cast the seed, reject null, then return a new
     * WireGuardService subcomponent.
     */
    public final class WireGuardServiceSubcomponentBuilder implements AndroidInjector.Factory {
        public WireGuardServiceSubcomponentBuilder(MainAppSpawn marker) {
        }

        @Override
        public AndroidInjector create(Object seed) {
            WireGuardService wireGuardService = (WireGuardService) seed;
            Objects.requireNonNull(wireGuardService);
            return new WireGuardServiceSubcomponent(wireGuardService);
        }
    }
}
