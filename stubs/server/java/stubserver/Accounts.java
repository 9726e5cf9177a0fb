// Stand-in for the app's backend (for local runs and tests): the in-memory account state,
// i.e. pending SMS codes, users created on first login, and access/refresh token sessions.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Accounts {
    static final long TOKEN_SECONDS = 7200;

    static final class User {
        final String userId, userName, realName, mobile;

        User(String userId, String userName, String realName, String mobile) {
            this.userId = userId;
            this.userName = userName;
            this.realName = realName;
            this.mobile = mobile;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("userName", userName);
            o.addProperty("mobile", mobile);
            o.addProperty("realName", realName);
            return o;
        }
    }

    static final class Session {
        final User user;
        final String appSecret, accessToken, refreshToken;
        long expiresAt;

        Session(User user, String appSecret, String accessToken, String refreshToken, long expiresAt) {
            this.user = user;
            this.appSecret = appSecret;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }

        /** The fields of the app's LoginResult entity. */
        JsonObject toLoginResult() {
            JsonObject o = new JsonObject();
            o.addProperty("loginSuccess", "1");
            o.addProperty("userId", user.userId);
            o.addProperty("userCode", "U" + user.userId);
            o.addProperty("mobile", user.mobile);
            o.addProperty("userType", "1");
            o.addProperty("username", user.userName);
            o.addProperty("access_token", accessToken);
            o.addProperty("refresh_token", refreshToken);
            o.addProperty("token_type", "bearer");
            o.addProperty("expiresIn", String.valueOf(TOKEN_SECONDS));
            o.addProperty("scope", "app");
            o.addProperty("appSecret", appSecret);
            return o;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    /** Makes a random 4 to 6 digit code for the mobile and keeps it until a login uses it. */
    synchronized String newCode(String mobile) {
        int length = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder().append(1 + random.nextInt(9));
        while (code.length() < length) code.append(random.nextInt(10));
        pendingCodes.put(mobile, code.toString());
        lastCodes.put(mobile, code.toString());
        return code.toString();
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Null when the code does not match the pending one; otherwise a new session. */
    synchronized Session login(String mobile, String code) {
        if (code == null || !code.equals(pendingCodes.get(mobile))) return null;
        pendingCodes.remove(mobile);
        User user = users.get(mobile);
        if (user == null) {
            String id = String.valueOf(10001 + users.size());
            String tail = mobile.substring(mobile.length() - 4);
            user = new User(id, "user" + tail, "用户" + tail, mobile);
            users.put(mobile, user);
        }
        return open(user, token(8));
    }

    /** The user of a known, unexpired access token, else null. */
    synchronized User userFor(String accessToken) {
        Session s = accessToken == null ? null : byAccess.get(accessToken);
        return s != null && System.currentTimeMillis() < s.expiresAt ? s.user : null;
    }

    /** Swaps a known refresh token for a new session (same user and appSecret); the old tokens stop working. */
    synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) return null;
        byAccess.remove(old.accessToken);
        return open(old.user, old.appSecret);
    }

    /** Expires every access token of the mobile's user; their refresh tokens keep working. */
    synchronized void expire(String mobile) {
        for (Session s : byAccess.values()) {
            if (s.user.mobile.equals(mobile)) s.expiresAt = 0;
        }
    }

    private Session open(User user, String appSecret) {
        long expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        Session s = new Session(user, appSecret, token(16), token(16), expiresAt);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    private String token(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) hex.append(String.format("%02x", random.nextInt(256)));
        return hex.toString();
    }
}
