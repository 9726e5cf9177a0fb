/*
 * Gives Dagger a LogService that ApiModule.provideBaseHostService builds from whatever Retrofit
 * the injected provider returns; the module qualifies that Retrofit as base_host_retrofit. Each
 * get creates a fresh service, and nothing is cached here.
 */
package top.callalin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import top.callalin.api.LogService;

public final class BaseHostServiceFactory implements Factory {
    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public BaseHostServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * A null from the module method becomes a NullPointerException instead of being injected.
     */
    public static LogService proxyProvideBaseHostService(ApiModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideBaseHostService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public LogService createInstance() {
        return provideBaseHostService(this.module, this.retrofitProvider);
    }

    public static LogService provideBaseHostService(ApiModule module, Provider<Retrofit> retrofitProvider) {
        // The provider is read on every call.
        return proxyProvideBaseHostService(module, retrofitProvider.get());
    }

    public static BaseHostServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new BaseHostServiceFactory(module, retrofitProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
