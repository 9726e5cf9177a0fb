/*
 * Passes every outgoing request URL through UrlSigner before sending it on, so each call carries
 * the session credentials that are current at send time. The request's method, headers and body
 * are kept by newBuilder.
 */
package top.callalin.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        UrlSigner instance = UrlSigner.instance;

        HttpUrl url = request.url();

        HttpUrl newUrl = instance.signUrl(url);

        Request newRequest = request.newBuilder()
                .url(newUrl)
                .build();

        Response response = chain.proceed(newRequest);
        return response;
    }
}
