/*
 * Provider whose every get() call builds a new PurchaseRedirectionFragmentSubcomponentBuilder as
 * an inner instance of the held AppComponent.
 */
package app.di;

import javax.inject.Provider;

public class ProviderG implements Provider<Object> {
    public final AppComponent component;

    public ProviderG(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PurchaseRedirectionFragmentSubcomponentBuilder(null);
    }
}
