package app.di;

import android.content.Context;

import app.clipboard.ClipboardCopier;
import app.logging.DefaultFileLogger;
import app.services.ServiceHelper;

import java.util.Objects;

import z7.a_2;

public final class ServiceModuleProvider implements a_2 {
    public final int type;
    public final v.c module;
    public final a_2 provider;

    /**
     * Type 0 gives a ServiceHelper and type 1 a ClipboardCopier. Any other value gives a
     * DefaultFileLogger.
     */
    public ServiceModuleProvider(v.c module, a_2 provider, int type) {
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
                v.c module = this.module;
                Context context = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context, "context");
                return new ServiceHelper(context);
            }
            case 1: {
                v.c module = this.module;
                Context context1 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context1, "context");
                return new ClipboardCopier(context1);
            }
            default: {
                v.c module = this.module;
                Context context2 = (Context)this.provider.get();
                Objects.requireNonNull(module);
                v.c.p(context2, "context");
                return new DefaultFileLogger(context2);
            }
        }
    }
}
