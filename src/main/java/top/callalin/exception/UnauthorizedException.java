/*
 * Unchecked error thrown when a response arrives with HTTP status 401.
 */
package top.callalin.exception;

public final class UnauthorizedException extends RuntimeException {
}
