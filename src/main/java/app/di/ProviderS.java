/*
 * Provider whose every get() call builds a new WireGuardServiceSubcomponentBuilder as an inner
 * instance of the held AppComponent.
 */
package app.di;

import javax.inject.Provider;

public class ProviderS implements Provider<Object> {
    public final AppComponent component;

    public ProviderS(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new WireGuardServiceSubcomponentBuilder(null);
    }
}
