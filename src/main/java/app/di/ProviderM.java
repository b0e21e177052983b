package app.di;

import z7.a_2;

public class ProviderM implements a_2<Object> {
    public final AppComponent component;

    public ProviderM(AppComponent component) {
        this.component = component;
    }

    /**
     * Builds a new factory on every call; nothing is cached here.
     */
    @Override
    public Object get() {
        return component.new MikeFactory(null);
    }
}
