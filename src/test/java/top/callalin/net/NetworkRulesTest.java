/*
 * Checks the app's network layer: request signing, the unwrapping of response envelopes, and how
 * failures map to error types and messages. Tests call the same ApiService instance that the
 * screens use, taken from the DI graph. They log in through it first, because signed requests read
 * the stored session. BadHost is a local HTTP server whose status and body each test sets, reached
 * by a client freshly built from ApiModule, so it can produce replies the stub server does not
 * give. failure subscribes to a call and returns its single error, and shown turns an error into
 * the text the app would display.
 */
package top.callalin.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.HttpUrl;
import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.api.ApiService;
import top.callalin.di.AppBootstrap;
import top.callalin.di.module.ApiModule;
import top.callalin.entities.Bounty;
import top.callalin.entities.LoginResult;
import top.callalin.exception.ApiException;
import top.callalin.init.AppStarter;
import top.callalin.prefs.ErrorMapper;
import top.callalin.session.SessionStore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.server;

@RunWith(ServerRunner.class)
public class NetworkRulesTest {

    /** LeakCanary allows one install per class loader; each test's fresh CoreApp installs it again. */

    /** The ApiService of the app's DI graph (the one its screens use). */
    public static ApiService api() {
        // Injection fills AppStarter's static field, so the field is read after the inject call,
        // not before.
        AppBootstrap.instance.getAppComponent().inject(AppStarter.INSTANCE);
        return AppStarter.apiService;
    }

    /** Logs in through the app's ApiService and stores the session as the login screen does. */
    public static LoginResult logIn(ApiService api, String mobile) {
        // Waits up to ten seconds for the send to finish so the server holds a code; the outcome
        // is not checked here.
        api.sendCode(mobile).test().awaitTerminalEvent(10, TimeUnit.SECONDS);
        LoginResult result = api.loginWithCode(mobile, server().lastCode(mobile)).blockingFirst();
        // The login result is saved before the user-info request, since requests are signed from
        // the stored session, as the bounty-list check below shows.
        SessionStore.instance.saveLoginResult(result);
        SessionStore.instance.saveUserInfo(api.getUserInfo().blockingFirst());
        return result;
    }

    public static Throwable failure(Observable<?> call) {
        TestObserver<?> t = call.test();
        // Fails the test if no terminal event arrives within ten seconds, or if the call completed
        // instead of failing.
        assertTrue(t.awaitTerminalEvent(10, TimeUnit.SECONDS));
        assertEquals(1, t.errorCount());
        return t.errors().get(0);
    }

    /** The message the app's error views show for a failure. */
    static String shown(Throwable e) {
        // ErrorMapper gives an error type whose text is a string resource id, resolved here
        // against the app.
        return RuntimeEnvironment.getApplication().getString(ErrorMapper.INSTANCE.map(e).getText());
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A second host giving any reply the test sets, reached through a client the app's ApiModule builds. */
    public static final class BadHost implements AutoCloseable {
        /**
         * Bound to loopback on port 0, so the system picks a free port, which host() reports.
         */
        private final HttpServer http;
        /**
         * Volatile because the server's handler thread reads the status and body that the test
         * thread sets through reply.
         */
        private volatile int status;
        private volatile String body;

        public BadHost() throws IOException {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ex -> {
                // reply must be called before any request arrives, because the body is read on
                // every request.
                byte[] bytes = body.getBytes(UTF_8);
                // A length of -1 tells the server there is no response body, so an empty body is
                // sent without one; any other length is sent as fixed.
                ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            });
            http.start();
        }

        public String host() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        public BadHost reply(int status, String body) {
            this.status = status;
            this.body = body;
            return this;
        }

        /** The failure of a banner call answered with the given reply. */
        Throwable banners(int status, String body) {
            ApiModule m = new ApiModule();
            reply(status, body);
            // Builds a fresh client, Retrofit and ApiService from ApiModule, pointed at this
            // host's base path, so only the reply differs from the app's own calls.
            return failure(m.provideApiService(m.provideRetrofit(m.provideOkHttpClient(), host() + "superapi/")).getBanners());
        }

        @Override
        public void close() {
            // Stops without waiting for exchanges in progress.
            http.stop(0);
        }
    }

    @Test
    public void requestsAreSignedUnwrappedAndFailuresShowTheirOwnMessages() throws Exception {
        ApiService api = api();
        LoginResult session = logIn(api, "13700000141");
        // Insertion order is kept, so the query string reads page then size, matching the request
        // asserted below.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", 2);
        params.put("size", 10);
        List<Bounty> rows = api.listBounties(params).blockingFirst();
        assertEquals(2, rows.size());
        assertEquals("1011", rows.get(0).getId());
        // Signing appends appSecret and then access_token, both taken from the stored session,
        // after the call's own parameters.
        assertTrue(server().requests().contains("/superapi/s/bounty/list?page=2&size=10&appSecret="
                + session.getAppSecret() + "&access_token=" + session.getAccess_token()));

        // A wrong code comes back as an ApiException carrying the server's own message.
        Throwable rejected = failure(api.loginWithCode("13700000141", "0"));
        assertTrue(rejected instanceof ApiException);
        assertEquals("验证码错误", rejected.getMessage());

        try (BadHost bad = new BadHost()) {
            // Each reply maps to its own message. A 503 gives the server-error text, a non-JSON
            // 200 the bad-result text, a 401 with no session the unauthorized text, and no active
            // network the no-connection text.
            assertEquals(text(R.string.error_server_50x), shown(bad.banners(503, "busy")));
            assertEquals(text(R.string.error_server_result), shown(bad.banners(200, "<html>oops</html>")));
            // Cleared before the 401 case, so no session is stored when that failure is mapped.
            SessionStore.instance.clear();
            assertEquals(text(R.string.error_unauthorized), shown(bad.banners(401, "")));
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reports no active network, so the app's own call maps to the no-connection message.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals(text(R.string.error_no_connection), shown(failure(api.getBanners())));
        }
    }

    @Test
    public void envelopeCodesAndStatusesMapToTheirErrorClasses() throws Exception {
        try (BadHost bad = new BadHost()) {
            // A 200 whose envelope code is 500 fails with an ApiException carrying the envelope's
            // message.
            Throwable apiError = bad.banners(200, "{\"code\":500,\"data\":null,\"message\":\"维护中\"}");
            assertTrue(apiError instanceof ApiException);
            assertEquals("维护中", apiError.getMessage());
            assertEquals(ErrorMapper.ErrorType.SERVER_RESULT_ERROR, ErrorMapper.INSTANCE.map(bad.banners(404, "not found")));
            // An envelope with only a code, and no data or message, still maps to a bad-result
            // error, as the 404 does.
            assertEquals(ErrorMapper.ErrorType.SERVER_RESULT_ERROR, ErrorMapper.INSTANCE.map(bad.banners(200, "{\"code\":200}")));
            // A 500 with an empty body maps to server unavailable, not to a bad result.
            assertEquals(ErrorMapper.ErrorType.SERVER_UNAVAILABLE, ErrorMapper.INSTANCE.map(bad.banners(500, "")));
        }
    }

    @Test
    public void signingReplacesStaleValuesAndShareUrlKeepsOtherParameters() {
        LoginResult session = logIn(api(), "13700000142");
        // The stale access_token and appSecret are dropped and fresh values appended after x,
        // which keeps its place.
        HttpUrl signed = UrlSigner.instance.signUrl(HttpUrl.parse("http://h/p?access_token=old&x=1&appSecret=old"));
        assertEquals("http://h/p?x=1&appSecret=" + session.getAppSecret() + "&access_token="
                + session.getAccess_token(), signed.toString());
        // Only the userId value changes; the path, the other parameters and their order stay as
        // they were.
        assertEquals("http://h/share/1?userId=10001&from=app",
                UrlSigner.instance.replaceQueryValue("http://h/share/1?userId=9001&from=app", "userId", "10001"));
    }
}
