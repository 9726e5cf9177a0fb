package top.callalin.session;

import a.c.b.g;

import d.a.a.h;
import d.n;

import top.callalin.api.TokenService;
import top.callalin.entities.LoginResult;

public final class TokenRefresher {

    public static final TokenRefresher instance = new TokenRefresher();

    private TokenRefresher(){}

    /**
     * Builds a separate client on every call, with its own base address rather than the
     * component's. Any exception is logged and yields null.
     */
    public final LoginResult refreshToken(String oldToken) {
        g.b(oldToken, "oldToken");
        n tempRetrofit = new n.a_2()
                .a("https://app.example/")
                .a(d.b.a.a_2.a())
                .a(h.a())
                .a();

        TokenService service = tempRetrofit.a(TokenService.class);

        try {
            return service.refreshToken(oldToken).a().d();
        } catch(Exception e) {
            timber.log.a_2.b("refresh token failed");
        }
        return null;
    }

}
