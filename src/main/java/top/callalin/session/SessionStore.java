/*
 * Persists the login result and user info as JSON strings in LocalStorage under two keys, with no
 * in-memory copy: every getter re-reads and re-parses the stored JSON. Logged-in status needs both
 * values to parse to non-null objects.
 */
package top.callalin.session;

import com.google.gson.Gson;

import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.prefs.LocalStorage;

public final class SessionStore {
    public static final SessionStore instance = new SessionStore();

    private static final Gson gson = new Gson();

    private SessionStore(){}

    public final LoginResult loadLoginResult() {
        return gson.fromJson(LocalStorage.getString("login_result", ""), LoginResult.class);
    }

    public final void saveLoginResult(LoginResult result) {
        LocalStorage.putString("login_result", gson.toJson(result));
    }

    public final void saveUserInfo(UserInfo info) {
        LocalStorage.putString("user_info", gson.toJson(info));
    }

    public final UserInfo loadUserInfo() {
        return gson.fromJson(LocalStorage.getString("user_info", ""), UserInfo.class);
    }

    /**
     * Reads storage twice per call; after clear both parse to null and this returns false.
     */
    public final boolean isLoggedIn() {
        return loadUserInfo() != null && loadLoginResult() != null;
    }

    /**
     * Each token getter loads and parses the login result separately, so reading two tokens parses
     * it twice.
     */
    public final String getAccessToken() {
        LoginResult result = loadLoginResult();
        return result != null ? result.getAccess_token() : null;
    }

    public final String getAppSecret() {
        LoginResult result = loadLoginResult();
        return result != null ? result.getAppSecret() : null;
    }

    public final String getRefreshToken() {
        LoginResult result = loadLoginResult();
        return result != null ? result.getRefresh_token() : null;
    }

    /**
     * Gson writes null as the JSON literal null, which loads back as null, so after clear every
     * getter returns null.
     */
    public final void clear() {
        saveLoginResult(null);
        saveUserInfo(null);
    }
}
