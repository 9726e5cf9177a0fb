/*
 * Stateless instanceof checks that sort a throwable into network error categories, which
 * ErrorMapper queries in a fixed order. Each check returns false for null.
 */
package top.callalin.prefs;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import top.callalin.exception.JsonParseException;
import top.callalin.exception.NoNetworkException;
import top.callalin.exception.ServerErrorException;
import top.callalin.exception.UnauthorizedException;

public final class NetworkErrorClassifier {
  public static final NetworkErrorClassifier INSTANCE = new NetworkErrorClassifier();

  private NetworkErrorClassifier() {
  }

  public final boolean isOffline(Throwable throwable) {
    return throwable instanceof NoNetworkException;
  }

  public final boolean isTimeout(Throwable throwable) {
    // Socket failures and unresolved hosts are grouped with timeouts, so ErrorMapper reports all
    // three as TIMEOUT.
    return throwable instanceof SocketException || throwable instanceof UnknownHostException
        || throwable instanceof SocketTimeoutException;
  }

  public final boolean isUnauthorized(Throwable throwable) {
    return throwable instanceof UnauthorizedException;
  }

  public final boolean isServerUnavailable(Throwable throwable) {
    return throwable instanceof ServerErrorException;
  }

  public final boolean isServerResultError(Throwable throwable) {
    return throwable instanceof JsonParseException;
  }
}
