/*
 * Turns HTTP responses into either exceptions or a bare data payload. Status 401 and status
 * 500–599 become exceptions before the body is read. Any other status has its JSON envelope parsed
 * and replaced, so the Gson converter downstream sees only the data field.
 */
package top.callalin.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import top.callalin.exception.ApiException;
import top.callalin.exception.JsonParseException;
import top.callalin.exception.ServerErrorException;
import top.callalin.exception.UnauthorizedException;

public final class ResponseInterceptor implements Interceptor {

    // Unwraps the {code, data, message} envelope; a code other than 200 becomes an ApiException.
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        if (response.code() == 401) {
            // Closing releases the connection, because the response is discarded once the
            // exception is thrown.
            response.close();
            throw new UnauthorizedException();
        }

        // For example, a 503 lands here, but a 404 falls through to envelope parsing.
        if (response.code() >= 500 && response.code() <= 599) {
            response.close();
            throw new ServerErrorException();
        }

        ResponseBody responseBody = response.body();

        if (responseBody != null) {
            // string() consumes the body, so the original body cannot be read again and must be
            // replaced below.
            String oldResponseStr = responseBody.string();

            try {

                JSONObject oldResponseJson = new JSONObject(oldResponseStr);

                int code = oldResponseJson.getInt("code");
                // A missing code, data or message key throws JSONException, which is rethrown as
                // JsonParseException.
                String data = oldResponseJson.getString("data");
                String message = oldResponseJson.getString("message");

                if (code != 200)
                    throw new ApiException(code, message);

                // For example, {"code":200,"data":"[1,2]","message":"ok"} yields a response whose
                // body is [1,2], with the status and headers kept from the original.
                ResponseBody newResponseBody = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), data);

                Response newResponse = response.newBuilder()
                        .body(newResponseBody)
                        .build();

                return newResponse;
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        } else {
            Response fallback = chain.proceed(chain.request());
            return fallback;

        }
    }
}
