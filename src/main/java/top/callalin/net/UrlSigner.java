/*
 * A single shared helper for editing query strings. signUrl stamps the session credentials onto
 * OkHttp URLs, and replaceQueryValue swaps the value of one parameter in a string URL.
 */
package top.callalin.net;

import android.net.Uri;

import java.util.Set;

import okhttp3.HttpUrl;
import top.callalin.session.SessionStore;

public final class UrlSigner {

    public static final UrlSigner instance = new UrlSigner();

    private UrlSigner() {
    }

    // Puts the session's appSecret and access_token on the url as query parameters.
    public final HttpUrl signUrl(HttpUrl url) {
        // Removing the parameters first leaves exactly one of each, appended after the rest, so
        // ?a=1&access_token=old becomes ?a=1&appSecret=S&access_token=T. The values are read from
        // SessionStore on every call.
        HttpUrl newUrl = url.newBuilder()
                .removeAllQueryParameters("appSecret")
                .removeAllEncodedQueryParameters("access_token")
                .addQueryParameter("appSecret", SessionStore.instance.getAppSecret())
                .addQueryParameter("access_token", SessionStore.instance.getAccessToken())
                .build();
        return newUrl;
    }

    public final String replaceQueryValue(String originalUrl, String key, String value) {
        Uri uri = Uri.parse(originalUrl);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String name : queryParameterNames) {
            // For example, key b with value 9 turns ?a=1&b=2 into ?a=1&b=9. A key that is absent
            // is not added, and a repeated name keeps only its first value.
            newUri.appendQueryParameter(name, name.equals(key) ? value : uri.getQueryParameter(name));
        }
        String result = newUri.build().toString();
        return result;
    }
}
