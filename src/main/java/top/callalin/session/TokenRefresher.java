/*
 * Refreshes a token with a blocking HTTP call: each call builds a new Retrofit on the api.host
 * property or default host, without the superapi/ suffix AppBootstrap uses, and returns the
 * response body.
 */
package top.callalin.session;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import top.callalin.api.TokenService;
import top.callalin.entities.LoginResult;

public final class TokenRefresher {

    public static final TokenRefresher instance = new TokenRefresher();

    private TokenRefresher(){}

    public final LoginResult refreshToken(String oldToken) {
        Intrinsics.checkParameterIsNotNull(oldToken, "oldToken");
        Retrofit tempRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", "https://app.example/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        TokenService service = tempRetrofit.create(TokenService.class);

        try {
            // execute blocks the calling thread; body() is null on a non-2xx response, and any
            // exception is logged and turned into null below.
            return service.refreshToken(oldToken).execute().body();
        } catch(Exception e) {
            timber.log.Timber.e("refresh token failed");
        }
        return null;
    }

}
