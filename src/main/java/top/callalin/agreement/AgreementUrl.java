/*
 * Builds once, at class load, a service page URL whose file name ends in the app's name, and hands
 * it out through the shared instance.
 */
package top.callalin.agreement;

import android.content.Context;

import top.callalin.CoreApp;

public final class AgreementUrl {

    public static final AgreementUrl instance = new AgreementUrl();

    private AgreementUrl() {
    }

    private static final String url = "https://app.example/static/vietnam/service_"
            + com.blankj.utilcode.util.AppUtils.getAppName() + ".html";

    public final String getUrl() {
        return url;
    }
}
