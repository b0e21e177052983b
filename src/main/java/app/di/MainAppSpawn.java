/*
 * A Provider that returns, on each get(), a new MainActivitySubcomponentBuilder created as an
 * inner object of the given AppComponent, with null as its argument.
 */
package app.di;

import javax.inject.Provider;

public class MainAppSpawn implements Provider<Object> {
    public final AppComponent component;

    public MainAppSpawn(AppComponent component) {
        this.component = component;
    }

    /**
     * Builds a new factory on every call; nothing is cached here.
     */
    @Override
    public Object get() {
        return component.new MainActivitySubcomponentBuilder(null);
    }
}
