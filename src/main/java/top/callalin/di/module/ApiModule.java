/*
 * Builds the networking graph for dependency injection: one OkHttpClient, two Retrofit instances
 * on top of it, and the ApiService and LogService interfaces created from them. Both services
 * share one interceptor chain, so connectivity checks, URL signing and envelope unwrapping apply
 * to every call either one makes.
 */
package top.callalin.di.module;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import top.callalin.api.ApiService;
import top.callalin.api.LogService;
import top.callalin.net.NetworkCheckInterceptor;
import top.callalin.net.ResponseInterceptor;
import top.callalin.net.UrlSignInterceptor;
import top.callalin.session.AuthInterceptor;

@Module
public class ApiModule {

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added, so the connectivity
        // check fails a call before it is signed or sent, and ResponseInterceptor is the last to
        // see the response.
        builder.addInterceptor(new NetworkCheckInterceptor());
        builder.addInterceptor(new UrlSignInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        // OkHttp consults the authenticator on a 401 inside the chain, before the interceptors
        // above receive that response.
        builder.authenticator(new AuthInterceptor());

        return builder.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient,
                                   String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.g.a_2.b()))
                .build();
    }

    @Provides
    @Singleton
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }


    /**
     * Configured the same way as provideRetrofit; the qualifier makes it a separate binding, so
     * LogService gets its own Retrofit instance.
     */
    @Provides
    @Named("base_host_retrofit")
    @Singleton
    public Retrofit provideBaseHostRetrofit(OkHttpClient okHttpClient,
                                           String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.g.a_2.b()))
                .build();
    }

    @Provides
    @Singleton
    public LogService provideBaseHostService(@Named("base_host_retrofit") Retrofit retrofit) {
        return retrofit.create(LogService.class);
    }
}
