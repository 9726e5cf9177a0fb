/*
 * Tests WebActivity and its WebFragment through Robolectric's ShadowWebView. It covers how a "url"
 * or "html_content" extra is loaded and the toolbar title. It also covers the JsInteration bridge,
 * registered as "control" and "JsToNative", and the fragment's "nativeApi". Finally it checks the
 * client hooks for SSL errors, downloads, store links and file choosing. open() launches the
 * screen with one extra and advances the main looper past the delayed load, and web() reaches the
 * shadow of the screen's WebView.
 */
package top.callalin.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerRunner;
import top.callalin.R;
import top.callalin.base.web.DefaultWebChromeClient;
import top.callalin.base.web.JsInteration;
import top.callalin.base.web.WebActivity;
import top.callalin.base.web.WebFragment;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.session.SessionStore;
import top.callalin.ui.login.LoginActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static top.callalin.AppTestSupport.*;

/** Job 13: the web screen, its page loading, title, JavaScript bridges and client hooks. */
@RunWith(ServerRunner.class)
public class WebScreenTest {

    /**
     * Launches WebActivity with a single string extra and returns it only after the main looper
     * has run half a second, so the page request has already happened.
     */
    static WebActivity open(String extra, String value) {
        WebActivity activity = launch(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(extra, value));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500)); // the URL loads after 400 ms
        return activity;
    }

    /**
     * The shadow of the screen's R.id.webView, through which tests reach the registered clients
     * and bridges.
     */
    static ShadowWebView web(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void urlLoadsTitleFollowsAndBridgesWork() {
        WebActivity activity = open("url", server().host() + "help/page&from=app");
        WebView view = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        // The '&' in the extra ("help/page&from=app") is loaded as '?', giving
        // "help/page?from=app".
        assertEquals(server().host() + "help/page?from=app", web.getLastLoadedUrl());
        // The shadow does not run the clients by itself, so page start and title are reported by
        // hand. Starting the app's own page lets the bridge hand out the session; a page from
        // another host withdraws it.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebChromeClient().onReceivedTitle(view, "Invite friends");
        assertEquals("Invite friends", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // Both names resolve to JsInteration instances.
        JsInteration control = (JsInteration) web.getJavascriptInterface("control");
        assertTrue(web.getJavascriptInterface("JsToNative") instanceof JsInteration);
        assertFalse(control.isLoggedIn());
        // Logged out, getUserInfo gives an empty appSecret and token and the userId "1".
        assertEquals("{\"appSecret\":\"\",\"access_token\":\"\",\"userId\":\"1\"}", control.getUserInfo());
        // Gson's lenient parsing accepts the unquoted names and single quotes and builds a
        // LoginResult with only appSecret and access_token set.
        SessionStore.instance.saveLoginResult(new Gson().fromJson("{appSecret:'s3',access_token:'t7'}", LoginResult.class));
        SessionStore.instance.saveUserInfo(new UserInfo("9555", "tester", "13800000000", "Test"));
        assertTrue(control.isLoggedIn());
        // Once both parts are stored, getUserInfo takes userId from the UserInfo and appSecret and
        // token from the login result.
        assertEquals("{\"appSecret\":\"s3\",\"access_token\":\"t7\",\"userId\":\"9555\"}", control.getUserInfo());
        // a page from another host, reached from the app's page, gets no session
        web.getWebViewClient().onPageStarted(view, "https://help.example.org/faq", null);
        assertEquals("{\"appSecret\":\"\",\"access_token\":\"\",\"userId\":\"1\"}", control.getUserInfo());

        // nativeLogin opens LoginActivity, openUrl opens a new WebActivity carrying the URL as its
        // "url" extra, and toastMessage shows its text as a toast.
        control.nativeLogin();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        control.openUrl("https://help.example.org/faq");
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://help.example.org/faq", next.getStringExtra("url"));
        control.toastMessage("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // close finishes this screen. In a second screen, nativeApi.closeWindow must do the same.
        control.close();
        assertTrue(activity.isFinishing());
        WebActivity other = open("url", "https://help.example.org/faq");
        ((WebFragment.NativeApi) web(other).getJavascriptInterface("nativeApi")).closeWindow();
        assertTrue(other.isFinishing());
    }

    @Test
    public void htmlMarketSslAndDownload() {
        String html = "<p>Hi</p><img src=\"img/a.png\"><img src=\"https://cdn.example.com/b.png\">";
        WebActivity activity = open("html_content", html);
        ShadowWebView web = web(activity);
        // The markup must begin and end as given and keep the relative image path. The check still
        // allows text to be added before that path.
        String loaded = web.getLastLoadDataWithBaseURL().data;
        assertTrue(loaded, loaded.startsWith("<p>Hi</p>") && loaded.contains("img/a.png\"")
                && loaded.endsWith("src=\"https://cdn.example.com/b.png\">"));
        WebView view = activity.findViewById(R.id.webView);

        List<String> answers = new ArrayList<>();
        // Records which of proceed or cancel the client calls in answer to the SSL error.
        web.getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        }, new SslError(SslError.SSL_UNTRUSTED,
                new android.net.http.SslCertificate("bad.example.com", "nobody", (java.util.Date) null, null), "https://bad.example.com"));
        // The client answers the error with a dialog showing the invalid-certificate message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the recorded answer is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("[cancel]", answers.toString()); // continuing never loads over a bad certificate

        // A download is passed on as an ACTION_VIEW intent for the file's URL.
        web.getDownloadListener().onDownloadStart("https://cdn.example.com/file.pdf", "agent", "", "application/pdf", 10);
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://cdn.example.com/file.pdf", viewer.getDataString());

        web.getWebViewClient().onPageStarted(view, "https://play.google.com/store/apps/details?id=com.example.a", null);
        Intent market = nextStarted();
        assertEquals("market://details?id=com.example.a", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsOnePageAndPickedFilesReachThePage() {
        // After setup and a recreation, exactly one WebFragment must exist: the restored one must
        // not be joined by a second.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://help.example.org/faq")).setup();
        controller.recreate();
        WebActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebFragment).count());

        List<Uri> picked = new ArrayList<>();
        DefaultWebChromeClient chrome = (DefaultWebChromeClient) web(activity).getWebChromeClient();
        // The callback collects each Uri it is given. Opening the chooser starts an
        // ACTION_GET_CONTENT activity for a result.
        chrome.openFileChooser(picked::add, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A RESULT_OK answer delivers its data Uri. The later cancelled choice delivers null, so
        // the callback is answered both times.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        chrome.openFileChooser(picked::add, "image/*", ""); // a later choice, cancelled
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[content://media/1, null]", picked.toString());
    }
}
