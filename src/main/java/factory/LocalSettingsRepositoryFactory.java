/*
 * Builds, on demand, one of three objects chosen by caseIndex: 0 gives the local settings
 * repository, 1 the purchase validation use case, and any other value the paywall view model. The
 * three dependency providers are untyped and cast inside get(), so one class serves all three
 * bindings with different wiring. Nothing is checked until get() runs.
 */
package factory;

import auth.AuthRepository;
import app.data.dao.LocalSettingsDao;
import app.data.service4.ReceiptApi;
import app.logging.FileLogger;
import purchase.PurchaseRepository;
import app.rotation.KeyRotationScheduler;
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository;
import com.brivara.android.domain.usecase.receiptValidation.ValidatePurchaseUseCaseImpl;
import com.brivara.android.screens.paywall.PaywallViewModel;

import javax.inject.Provider;

/**
 * One provider class serves several bindings; caseIndex decides which object get() builds.
 */
public final class LocalSettingsRepositoryFactory implements Provider {
    /**
     * Fixed at construction, so one instance always builds the same kind of object.
     */
    public final int caseIndex;
    /**
     * Raw Provider type, so nothing checks at compile time what each provider yields.
     */
    public final Provider dependencyProvider1;
    public final Provider dependencyProvider2;
    public final Provider dependencyProvider3;

    /**
     * The order of the three providers must match the selected case, because each case casts them
     * in order to its constructor's parameter types. A mismatch fails only at get(), with
     * ClassCastException.
     */
    public LocalSettingsRepositoryFactory(Provider dependencyProvider1, Provider dependencyProvider2, Provider dependencyProvider3, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencyProvider1 = dependencyProvider1;
        this.dependencyProvider2 = dependencyProvider2;
        this.dependencyProvider3 = dependencyProvider3;
    }

    /**
     * Builds a new object on every call and calls each dependency provider's get() once; nothing
     * is cached here.
     */
    @Override
    public Object get() {
        // caseIndex selects which object this provider builds; any other value builds the paywall view model
        switch (this.caseIndex) {
            // Expects the logger, the settings DAO and the rotation scheduler, in that order.
            case 0:
                return new DefaultLocalSettingsRepository(
                        (FileLogger) this.dependencyProvider1.get(),
                        (LocalSettingsDao) this.dependencyProvider2.get(),
                        (KeyRotationScheduler) this.dependencyProvider3.get());

            // Expects the receipt API, the auth repository and the logger; here the logger sits
            // third, unlike case 0.
            case 1:
                return new ValidatePurchaseUseCaseImpl(
                        (ReceiptApi) this.dependencyProvider1.get(),
                        (AuthRepository) this.dependencyProvider2.get(),
                        (FileLogger) this.dependencyProvider3.get());

            // Any caseIndex other than 0 or 1, including a negative one, lands here; it expects
            // the purchase repository, the auth repository and the logger.
            default:
                return new PaywallViewModel(
                        (PurchaseRepository) this.dependencyProvider1.get(),
                        (AuthRepository) this.dependencyProvider2.get(),
                        (FileLogger) this.dependencyProvider3.get());
        }
    }
}
