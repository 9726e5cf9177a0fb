/*
 * Tests what the session does when the server rejects the access token. An expired token is
 * swapped through the refresh endpoint and the request repeated. A refresh the server refuses, or
 * one that returns empty tokens, clears the stored session. A 401 while no user info is stored
 * ends the session without trying a refresh. Each test first logs in through the shared
 * api()/logIn helpers, then inspects SessionStore.instance, the request paths the server recorded
 * and, in one case, the AuthState events posted on the default EventBus.
 */
package top.callalin.session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubserver.ServerRunner;
import top.callalin.api.ApiService;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.event.AuthState;
import top.callalin.exception.UnauthorizedException;
import top.callalin.net.NetworkRulesTest;
import top.callalin.net.NetworkRulesTest.BadHost;
import top.callalin.ui.login.LoginActivity;
import top.callalin.ui.main.MainActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;
import static top.callalin.net.NetworkRulesTest.api;
import static top.callalin.net.NetworkRulesTest.failure;
import static top.callalin.net.NetworkRulesTest.logIn;

@RunWith(ServerRunner.class)
public class TokenRefreshTest {

    /**
     * Collects every AuthState event posted while it is registered. The CopyOnWriteArrayList lets
     * the test thread read the list while events arrive from whichever thread posts them.
     */
    public static class Bus {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AuthState e) {
            events.add(e);
        }
    }

    @Test
    public void expiredAccessTokenIsRefreshedStoredAndTheRequestRetriedSignedAnew() {
        String mobile = "13700000151";
        ApiService api = api();
        LoginResult old = logIn(api, mobile);
        server().expireAccessToken(mobile);
        // The count of requests recorded before the call, so the sublist taken below holds only
        // the requests this one call triggers.
        int from = server().requests().size();

        // A single blocking call: with the access token expired, the refresh and the retry must
        // both happen inside it before the user info comes back.
        UserInfo info = api.getUserInfo().blockingFirst();

        assertEquals(mobile, info.getMobile());
        LoginResult now = SessionStore.instance.loadLoginResult();
        assertNotEquals(old.getAccess_token(), now.getAccess_token());
        assertNotEquals(old.getRefresh_token(), now.getRefresh_token());
        // Only the two tokens are replaced in the stored login result; appSecret and userId carry
        // over from the old one.
        assertEquals(old.getAppSecret(), now.getAppSecret());
        assertEquals(old.getUserId(), now.getUserId());
        // The user-info path with its appSecret and access_token query parameters; each expected
        // request appends the token it should carry.
        String signed = "/superapi/s/user/userinfo?appSecret=" + old.getAppSecret() + "&access_token=";
        // Keeps only requests that carry one of the three tokens, so other traffic the server
        // records during the call cannot change the expected list.
        List<String> seen = server().requests().subList(from, server().requests().size()).stream()
                .filter(r -> r.contains(old.getAccess_token()) || r.contains(old.getRefresh_token())
                        || r.contains(now.getAccess_token()))
                .collect(Collectors.toList());
        // Exactly three requests, in this order: user info with the old access token, the refresh
        // with the old refresh token, then the same user-info call signed with the new access
        // token.
        assertEquals(asList(signed + old.getAccess_token(), "/uaa/refresh?refresh_token=" + old.getRefresh_token(),
                signed + now.getAccess_token()), seen);
    }

    @Test
    public void failedRefreshClearsTheSessionAndOpensLogin() {
        ApiService api = api();
        LoginResult stale = logIn(api, "13700000152");
        // The tokens are rotated elsewhere, so both stored ones are now unknown to the server.
        assertNotNull(TokenRefresher.instance.refreshToken(stale.getRefresh_token()));
        // Opens the main screen and drains every activity start it queued, so the wait below can
        // only find starts caused by the failed call.
        launch(MainActivity.class);
        while (nextStarted() != null) {
        }

        // The server refuses the stale refresh token, so the call must end in
        // UnauthorizedException rather than a retried success.
        assertTrue(failure(api.getUserInfo()) instanceof UnauthorizedException);

        assertFalse(SessionStore.instance.isLoggedIn());
        assertNull(SessionStore.instance.loadLoginResult());
        // The login screen may not be the first start queued, so each poll takes the next started
        // intent and compares its class until LoginActivity appears.
        waitUntil(() -> {
            android.content.Intent next = nextStarted();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void refreshWithEmptyTokensOrA401WhileLoggedOutEndsTheSession() throws Exception {
        String mobile = "13700000153";
        ApiService api = api();
        logIn(api, mobile);
        server().expireAccessToken(mobile);
        // Counts LoginRequiredEvent posts across both cases below: one after the first, two after
        // the second.
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        // The real host is kept so it can be put back. The finally block also restores it if an
        // assertion fails early.
        String host = System.getProperty("api.host");
        // While api.host points here, requests that read the property get a 200 with both tokens
        // empty. Such a pair must count as a failed refresh and end the session.
        try (BadHost tokens = new BadHost().reply(200, "{\"access_token\":\"\",\"refresh_token\":\"\"}")) {
            System.setProperty("api.host", tokens.host());
            assertTrue(failure(api.getUserInfo()) instanceof UnauthorizedException);
            // Restored straight after the call, so the second case logs in against the real server
            // again.
            System.setProperty("api.host", host);
            assertNull(SessionStore.instance.loadLoginResult());
            // Exactly one event, and it is the login-required one.
            assertEquals(asList(AuthState.LoginRequiredEvent.INSTANCE), bus.events);

            // Only a login result, no user info: logged out, so no refresh is tried.
            LoginResult partial = logIn(api, mobile);
            SessionStore.instance.saveUserInfo(null);
            server().expireAccessToken(mobile);
            assertTrue(failure(api.getUserInfo()) instanceof UnauthorizedException);
            assertNull(SessionStore.instance.loadLoginResult());
            // The second 401 posts one more LoginRequiredEvent.
            assertEquals(2, bus.events.size());
            // No refresh with this login's refresh token ever reached the server.
            assertFalse(server().requests().contains("/uaa/refresh?refresh_token=" + partial.getRefresh_token()));
        } finally {
            // Restores the property and unregisters the collector, so later tests see neither the
            // bad host nor this subscriber.
            System.setProperty("api.host", host);
            EventBus.getDefault().unregister(bus);
        }
    }
}
