/*
 * Tests the splash screen's start-up: the storage permission request and the calls sent at start.
 * Those are the app config saved under "app_config", an "app_open" log and a first-buss request.
 * It also checks the move to GuideActivity about two seconds after the permission answer.
 * appOpenLogSince reads the logs the server recorded, starting from a count taken before launch,
 * so only logs from this start are seen.
 */
package top.callalin.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerRunner;
import top.callalin.CoreApp;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.prefs.LocalStorage;
import top.callalin.session.SessionStore;
import top.callalin.ui.splash.GuideActivity;
import top.callalin.ui.splash.SplashActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class StartTest {

    /** The data of the first "app_open" log the server received after the first n logs, or null. */
    private static JSONObject appOpenLogSince(int n) {
        try {
            // Scans in arrival order and returns the first match, so the earliest app_open after
            // position n wins.
            for (String body : server().logs().subList(n, server().logs().size())) {
                JSONObject log = new JSONObject(body);
                if ("app_open".equals(log.getString("type"))) {
                    return log.getJSONObject("data");
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            // Wrapped as an AssertionError so callers, including the waitUntil lambdas, need no
            // checked-exception handling.
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashAsksPermissionFiresStartCallsAndOpensGuideAfterTwoSeconds() throws Exception {
        // The application Robolectric created must be the instance CoreApp.getInstance returns.
        assertSame(RuntimeEnvironment.getApplication(), CoreApp.getInstance());
        int logsBefore = server().logs().size();
        int requestsBefore = server().requests().size();

        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The permission request shows up as a started activity with this action. Taking it here
        // keeps it out of the later wait for the next screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        // The three start-up calls go out without waiting for the answer.
        waitUntil(() -> LocalStorage.getString("app_config", null) != null
                && appOpenLogSince(logsBefore) != null
                && server().requests().subList(requestsBefore, server().requests().size()).stream()
                        .anyMatch(r -> r.contains("superapi/ut/first-buss")));
        // The stored config must hold the login type and first whitelist entry the server sent.
        JSONObject config = new JSONObject(LocalStorage.getString("app_config", null));
        assertEquals("sms", config.getString("loginType"));
        assertEquals("13800000000", config.getJSONArray("smsWhitelist").getString(0));
        JSONObject data = appOpenLogSince(logsBefore);
        // The app_open data must carry the device fields.
        assertTrue(data.has("androidID") && data.has("manufacturer") && data.has("model"));

        // The answer to the permission request starts the 2 s timer.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Taken right after the answer. The check below requires at least 1900 ms of the 2 s timer
        // to pass before the next screen starts.
        long answered = System.currentTimeMillis();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.compareAndSet(null, nextStarted());
            return next.get() != null;
        });
        assertTrue(System.currentTimeMillis() - answered >= 1900);
        assertEquals(GuideActivity.class.getName(), next.get().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenLogCarriesTheStoredUserNameWhenLoggedIn() throws Exception {
        // A stored login result plus user info makes the app logged in, so the app_open log should
        // name the user.
        SessionStore.instance.saveLoginResult(new LoginResult("true", "u71", "", "13700000171", "", "",
                "token-t1", "refresh-t1", "bearer", "3600", "", "secret-t1"));
        SessionStore.instance.saveUserInfo(new UserInfo("u71", "start-user-71", "13700000171", "Real Name"));
        int logsBefore = server().logs().size();
        launch(SplashActivity.class);
        waitUntil(() -> appOpenLogSince(logsBefore) != null);
        JSONObject data = appOpenLogSince(logsBefore);
        // The username comes from the stored UserInfo's second value, not from the login result's
        // user id "u71".
        assertEquals("start-user-71", data.getString("username"));
        assertTrue(data.has("androidID"));
    }
}
