package top.callalin.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import top.callalin.exception.NoNetworkException;

public final class NetworkCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!com.blankj.utilcode.a.d_2.a())
            throw new NoNetworkException();
        Response response = chain.proceed(chain.request());
        return response;
    }
}
