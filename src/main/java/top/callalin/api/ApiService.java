package top.callalin.api;

import d.c.o;
import d.c.t;
import d.c.u;

import io.reactivex.g_2;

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

    @o(a = "ut/banner")
    g_2<List<Banner>> getBanners();

    /**
     * The Void type means sendCode yields no response value.
     */
    @o(a = "ut/sendcode")
    g_2<Void> sendCode(@t(a = "mobile") String phone);


    @o(a = "ut/codelogin")
    g_2<LoginResult> loginWithCode(@t(a = "mobile") String phone, @t(a = "code") String sms);

    /**
     * The caller's map supplies every bounty list parameter; this interface fixes none of them.
     */
    @o(a = "s/bounty/list")
    g_2<List<Bounty>> listBounties(@u Map<String, Object> params);


    @o(a = "s/user/userinfo")
    g_2<UserInfo> getUserInfo();

    @o(a = "ut/first-buss")
    g_2<String> getFirstBusiness();

    @o(a = "ut/app-config")
    g_2<RemoteConfig> getAppConfig();
}
