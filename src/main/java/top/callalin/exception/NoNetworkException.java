/*
 * IOException thrown before a request when the device reports no connection.
 */
package top.callalin.exception;

import java.io.IOException;

public final class NoNetworkException extends IOException {
}
