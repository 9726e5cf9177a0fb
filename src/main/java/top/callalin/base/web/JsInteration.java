/*
 * Object that WebFragment exposes to page scripts as control and JsToNative. It lets a page close
 * the host activity, check and start login, read the session, open links in a new WebActivity and
 * show toasts. The web view client calls setPageUrl at each page start, and getUserInfo fills in
 * the session fields only when that URL starts with the app's host. Methods marked
 * JavascriptInterface run on a WebView background thread, not on the main thread.
 */
package top.callalin.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;

import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.session.SessionStore;
import top.callalin.ui.login.LoginActivity;

/**
 * 与js交互的类，在activity里使用
 *
 */
@Keep
public class JsInteration {

    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private Context mContext;
    // The page on show, as the web view client reports each page start; only the app's own host
    // gets the session.
    private volatile String pageUrl;

    // ===========================================================
    // Constructors
    // ===========================================================

    public JsInteration(Context context) {
        mContext = context;
    }


    @JavascriptInterface
    public void close() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @JavascriptInterface
    public boolean isLoggedIn() {
        return SessionStore.instance.isLoggedIn();
    }

    @JavascriptInterface
    public void nativeLogin() {
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

    @JavascriptInterface
    public String getUserInfo() {
        String appSecret = "";
        String access_token = "";
        String userId = "";
        LoginResult result = SessionStore.instance.loadLoginResult();
        UserInfo userInfo = SessionStore.instance.loadUserInfo();
        userId = "1";
        // If the login result, the user info or the app-page check is missing, appSecret and
        // access_token stay empty.
        if (result != null && userInfo != null && isAppPage()) {
            appSecret = result.getAppSecret();
            access_token = result.getAccess_token();
            userId = userInfo.getUserId();
        }
        String json = "{\"appSecret\":\"" + appSecret + "\",\"access_token\":\"" + access_token + "\",\"userId\":\"" + userId + "\"}";
        return json;
    }

    void setPageUrl(String url) {
        pageUrl = url;
    }

    private boolean isAppPage() {
        String url = pageUrl;
        return url != null && url.startsWith(System.getProperty("api.host", "https://app.example/"));
    }

    @JavascriptInterface
    public void share(String title, String content, String imgUrl) {
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        // Opens a fresh WebActivity instead of navigating this page; a null context makes launch
        // do nothing.
        WebActivity.COMPANION.launch(mContext, url);
    }

    @JavascriptInterface
    public void toastMessage(final String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
