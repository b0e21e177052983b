/*
 * Creates the app's Dagger injector. builder() returns a Builder, bindApp must be given a non-null
 * app, and build then passes one AppModule into every module slot of AppComponent.
 */
package di;

import app.di.AppComponent;
import app.di.AppModule;

import com.brivara.android.app.OVPNApp;

import dagger.android.AndroidInjector;

import java.util.Objects;

/**
 * Builds the application component for OVPNApp. The modules hold no state, so one instance serves
 * for all nine.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private OVPNApp app;

        public Builder bindApp(OVPNApp app) {
            // Null is rejected immediately, before build runs.
            this.app = Objects.requireNonNull(app);
            return this;
        }

        @SuppressWarnings("unchecked")
        public AndroidInjector<OVPNApp> build() {
            // Calling build without bindApp fails here, with the class name in the message, rather
            // than later during injection.
            Objects.requireNonNull(app, OVPNApp.class.getCanonicalName() + " must be set");
            AppModule module = new AppModule();
            return new AppComponent(module, module, module, module, module, module, module, module, module, app, null);
        }
    }
}
