package app.di;

/**
 * The Dagger module instance that the providers receive; it holds no state.
 */
public final class AppModule {
}
