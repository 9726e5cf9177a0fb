/*
 * Fails a call early with NoNetworkException when NetworkUtils reports no connection; otherwise it
 * forwards the request and returns the response unchanged. Because it runs first in the chain, no
 * request is signed or sent while offline.
 */
package top.callalin.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import top.callalin.exception.NoNetworkException;

public final class NetworkCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!com.blankj.utilcode.util.NetworkUtils.isConnected())
            throw new NoNetworkException();
        Response response = chain.proceed(chain.request());
        return response;
    }
}
