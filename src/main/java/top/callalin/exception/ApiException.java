/*
 * Unchecked error whose message comes from a non-200 response envelope.
 */
package top.callalin.exception;

public final class ApiException extends RuntimeException {

    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(message);
    }
}
