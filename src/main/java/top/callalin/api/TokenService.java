/*
 * Declares a token refresh call that returns a plain Retrofit Call instead of an Observable, so
 * callers can execute it synchronously.
 */
package top.callalin.api;

import retrofit2.http.POST;
import retrofit2.http.Query;

import top.callalin.entities.LoginResult;

/**
 * Http Service for token
 */
public interface TokenService {

    @POST("uaa/refresh")
    retrofit2.Call<LoginResult> refreshToken(@Query("refresh_token") String refreshToken);

}
