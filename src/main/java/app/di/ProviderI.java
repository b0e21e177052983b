package app.di;

import z7.a_2;

public class ProviderI implements a_2<Object> {
    public final AppComponent component;

    public ProviderI(AppComponent component) {
        this.component = component;
    }

    /**
     * Builds a new factory on every call; nothing is cached here.
     */
    @Override
    public Object get() {
        return component.new IndiaFactory(null);
    }
}
