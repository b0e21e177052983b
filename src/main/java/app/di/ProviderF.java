/*
 * Provider whose every get() call builds a new SignInEnterPasswordFragmentSubcomponentBuilder as
 * an inner instance of the held AppComponent.
 */
package app.di;

import javax.inject.Provider;

public class ProviderF implements Provider<Object> {
    public final AppComponent component;

    public ProviderF(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SignInEnterPasswordFragmentSubcomponentBuilder(null);
    }
}
