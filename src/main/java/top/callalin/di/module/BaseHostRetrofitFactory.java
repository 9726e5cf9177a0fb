/*
 * Supplies the named base-host Retrofit to Dagger. On each get it reads the OkHttpClient and the
 * base URL string from their providers and passes them to ApiModule.provideBaseHostRetrofit.
 * Because the providers are read lazily, neither dependency is built until a Retrofit is first
 * requested, and this class holds no built instance.
 */
package top.callalin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class BaseHostRetrofitFactory implements Factory {
    private final ApiModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Supplies the String that is passed on as the base URL.
     */
    private final Provider<String> hostProvider;

    public BaseHostRetrofitFactory(ApiModule module,
                                   Provider<OkHttpClient> okHttpClientProvider,
                                   Provider<String> hostProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.hostProvider = hostProvider;
    }

    /**
     * The parameter named host is the OkHttpClient, and baseUrl is the string from hostProvider. A
     * null Retrofit raises NullPointerException with the given message.
     */
    public static Retrofit proxyProvideBaseHostRetrofit(ApiModule instance, OkHttpClient host, String baseUrl) {
        return Preconditions.checkNotNull(instance.provideBaseHostRetrofit(host, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Retrofit createInstance() {
        return provideBaseHostRetrofit(this.module, this.okHttpClientProvider, this.hostProvider);
    }

    public static Retrofit provideBaseHostRetrofit(ApiModule module,
                                                   Provider<OkHttpClient> okHttpClientProvider,
                                                   Provider<String> hostProvider) {
        // The client is fetched before the URL string, matching the module method's parameter
        // order.
        return proxyProvideBaseHostRetrofit(module, okHttpClientProvider.get(), hostProvider.get());
    }

    public static BaseHostRetrofitFactory create(ApiModule module,
                                                 Provider<OkHttpClient> okHttpClientProvider,
                                                 Provider<String> hostProvider) {
        return new BaseHostRetrofitFactory(module, okHttpClientProvider, hostProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
