/*
 * Declares the Retrofit endpoints the app calls. Each one is a POST whose response arrives as an
 * RxJava Observable, and its parameters travel as URL query values rather than a request body.
 * Retrofit generates the implementation, so each relative path resolves against the base URL of
 * whichever Retrofit instance creates it.
 */
package top.callalin.api;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import top.callalin.entities.Banner;
import top.callalin.entities.Bounty;
import top.callalin.entities.LoginResult;
import top.callalin.entities.RemoteConfig;
import top.callalin.entities.UserInfo;

/**
 * Http Service
 */
public interface ApiService {

    @POST("ut/banner")
    Observable<List<Banner>> getBanners();

    /**
     * Observable<Void> only signals completion or failure; no response body is read.
     */
    @POST("ut/sendcode")
    Observable<Void> sendCode(@Query("mobile") String phone);


    @POST("ut/codelogin")
    Observable<LoginResult> loginWithCode(@Query("mobile") String phone, @Query("code") String sms);

    /**
     * Each map entry becomes its own query parameter, so the caller chooses every key sent.
     */
    @POST("s/bounty/list")
    Observable<List<Bounty>> listBounties(@QueryMap Map<String, Object> params);


    @POST("s/user/userinfo")
    Observable<UserInfo> getUserInfo();

    @POST("ut/first-buss")
    Observable<String> getFirstBusiness();

    @POST("ut/app-config")
    Observable<RemoteConfig> getAppConfig();
}
