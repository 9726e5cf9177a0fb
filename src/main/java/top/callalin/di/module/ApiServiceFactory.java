/*
 * Hands Dagger an ApiService by pulling the Retrofit from its provider and passing it to
 * ApiModule.provideApiService. This class caches no instance: each get call asks the provider
 * again and creates a new service, rejecting a null result.
 */
package top.callalin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import top.callalin.api.ApiService;

public final class ApiServiceFactory implements Factory {
    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Throws NullPointerException with this message if the module method returns null, because the
     * binding is not marked nullable.
     */
    public static ApiService proxyProvideApiService(ApiModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ApiService createInstance() {
        return provideApiService(this.module, this.retrofitProvider);
    }

    /**
     * The provider is read on each call, not at construction.
     */
    public static ApiService provideApiService(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return proxyProvideApiService(module, retrofitProvider.get());
    }

    public static ApiServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
