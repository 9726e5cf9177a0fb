/*
 * Lets Dagger obtain the OkHttpClient by calling ApiModule.provideOkHttpClient, with no dependency
 * other than the module. Each get call builds a new client with a new set of interceptors, so
 * sharing a single client relies on scoping applied outside this class.
 */
package top.callalin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory {
    private final ApiModule module;

    public OkHttpClientFactory(ApiModule module) {
        this.module = module;
    }

    public static OkHttpClient provideOkHttpClient(ApiModule instance) {
        return proxyProvideOkHttpClient(instance);
    }

    public static OkHttpClientFactory create(ApiModule module) {
        return new OkHttpClientFactory(module);
    }

    public static OkHttpClient proxyProvideOkHttpClient(ApiModule instance) {
        // A null result fails at once with NullPointerException.
        return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public OkHttpClient createInstance() {
        return provideOkHttpClient(this.module);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
