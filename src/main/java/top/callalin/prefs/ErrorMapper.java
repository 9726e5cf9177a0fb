/*
 * Turns a throwable into an ErrorType carrying the resource ids a screen needs to show an error:
 * an icon, a message and a button label. map() asks NetworkErrorClassifier in a fixed order and
 * takes the first match, falling back to GENERIC.
 */
package top.callalin.prefs;

import top.callalin.R;

public final class ErrorMapper {

  public static final ErrorMapper INSTANCE = new ErrorMapper();

  private ErrorMapper() {
  }

  /**
   * Checks run top to bottom and the first true one wins. A SocketTimeoutException fails isOffline
   * and passes isTimeout, giving TIMEOUT. A throwable matching none, including null since
   * instanceof is false for null, gives GENERIC.
   */
  public final ErrorType map(final Throwable throwable) {
    return NetworkErrorClassifier.INSTANCE.isOffline(throwable)
        ? ErrorType.OFFLINE
        : NetworkErrorClassifier.INSTANCE.isTimeout(throwable)
            ? ErrorType.TIMEOUT
            : NetworkErrorClassifier.INSTANCE.isUnauthorized(throwable)
                ? ErrorType.UNAUTHORIZED
                : NetworkErrorClassifier.INSTANCE.isServerUnavailable(throwable)
                    ? ErrorType.SERVER_UNAVAILABLE
                    : NetworkErrorClassifier.INSTANCE.isServerResultError(throwable)
                        ? ErrorType.SERVER_RESULT_ERROR
                        : ErrorType.GENERIC;
  }

  public enum ErrorType {
    /**
     * All six types share the launcher icon and the retry label and differ only in the message
     * string; the Integer values unbox into the int constructor parameters.
     */
    OFFLINE(Integer.valueOf(R.mipmap.ic_launcher), Integer.valueOf(R.string.error_no_connection),
        Integer.valueOf(R.string.retry)),
    TIMEOUT(Integer.valueOf(R.mipmap.ic_launcher), Integer.valueOf(R.string.error_timeout),
        Integer.valueOf(R.string.retry)),
    SERVER_UNAVAILABLE(Integer.valueOf(R.mipmap.ic_launcher),
        Integer.valueOf(R.string.error_server_50x),
        Integer.valueOf(R.string.retry)),
    SERVER_RESULT_ERROR(Integer.valueOf(R.mipmap.ic_launcher),
        Integer.valueOf(R.string.error_server_result),
        Integer.valueOf(R.string.retry)),
    UNAUTHORIZED(Integer.valueOf(R.mipmap.ic_launcher), Integer.valueOf(R.string.error_unauthorized),
        Integer.valueOf(R.string.retry)),
    GENERIC(Integer.valueOf(R.mipmap.ic_launcher),
        Integer.valueOf(R.string.error_message_generic),
        Integer.valueOf(R.string.retry));

    /**
     * Resource ids, not text; the caller resolves them through Android resources.
     */
    private final int buttonText;
    private final int icon;
    private final int text;

    ErrorType(final int icon, final int text, final int buttonText) {
      this.icon = icon;
      this.text = text;
      this.buttonText = buttonText;
    }

    public final int getButtonText() {
      return this.buttonText;
    }

    public final int getIcon() {
      return this.icon;
    }

    public final int getText() {
      return this.text;
    }
  }
}
