/*
 * Provider whose every get() call builds a new PermissionsFragmentSubcomponentBuilder as an inner
 * instance of the held AppComponent.
 */
package app.di;

import javax.inject.Provider;

public class ProviderD implements Provider<Object> {
    public final AppComponent component;

    public ProviderD(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PermissionsFragmentSubcomponentBuilder(null);
    }
}
