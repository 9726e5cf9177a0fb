package top.callalin.api;

import d.c.o;
import d.c.t;

import top.callalin.entities.LoginResult;

/**
 * Http Service for token
 */
public interface TokenService {

    /**
     * A refresh needs only the refresh token and yields a new LoginResult.
     */
    @o(a = "uaa/refresh")
    d.b_2<LoginResult> refreshToken(@t(a = "refresh_token") String refreshToken);

}
