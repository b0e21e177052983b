/*
 * A javax.inject Provider that builds one of three Context-based helpers, chosen by the int type.
 * Each get() casts the wrapped provider's result to Context, null-checks the module and that
 * Context, and returns a new instance. For example, type 1 yields a new ClipboardCopier, while
 * type 3 or −1 yields an OvpnFileLogger.
 */
package app.di;

import android.content.Context;

import app.clipboard.ClipboardCopier;
import app.logging.OvpnFileLogger;
import app.services.ServiceHelper;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class UtilProviderFactory implements Provider {
    public final int type;
    public final AppModule module;
    public final Provider provider;

    /**
     * Type 0 gives a ServiceHelper and type 1 a ClipboardCopier. Any other value gives a
     * OvpnFileLogger.
     */
    public UtilProviderFactory(AppModule module, Provider provider, int type) {
        this.type = type;
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call asks provider for a Context and builds a new object. provider runs before the
     * module null check.
     */
    @Override
    public final Object get() {
        // type selects which binding this provider serves
        switch(this.type) {
            case 0: {
                AppModule module = this.module;
                // The wrapped provider must yield a Context in every branch, or this cast throws
                // ClassCastException.
                Context context = (Context)this.provider.get();
                Objects.requireNonNull(module);
                // A null Context throws NullPointerException naming "context" before the helper's
                // constructor runs.
                Intrinsics.checkNotNullParameter(context, "context");
                return new ServiceHelper(context);
            }
            case 1: {
                AppModule module = this.module;
                Context context1 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context1, "context");
                return new ClipboardCopier(context1);
            }
            default: {
                AppModule module = this.module;
                Context context2 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(context2, "context");
                return new OvpnFileLogger(context2);
            }
        }
    }
}
