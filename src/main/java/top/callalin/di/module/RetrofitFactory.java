/*
 * Builds the unqualified Retrofit for Dagger. On each get it pulls the OkHttpClient and the base
 * URL string from providers and hands them to ApiModule.provideRetrofit, whose result backs
 * ApiService. Nothing is cached, so every call returns a new Retrofit built from the providers'
 * current values.
 */
package top.callalin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory {

    private final ApiModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Yields the string used as the Retrofit base URL.
     */
    private final Provider<String> hostProvider;

    public RetrofitFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<String> hostProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.hostProvider = hostProvider;
    }

    /**
     * Here host is the OkHttpClient and baseUrl is the string; a null Retrofit becomes a
     * NullPointerException.
     */
    public static Retrofit proxyProvideRetrofit(ApiModule instance, OkHttpClient host, String baseUrl) {
        return Preconditions.checkNotNull(instance.provideRetrofit(host, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Retrofit createInstance() {
        return provideRetrofit(this.module, this.okHttpClientProvider, this.hostProvider);
    }

    public static Retrofit provideRetrofit(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<String> hostProvider) {
        // The providers are read in parameter order, client first.
        return proxyProvideRetrofit(module, okHttpClientProvider.get(), hostProvider.get());
    }

    public static RetrofitFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<String> hostProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, hostProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
