/*
 * Unchecked error thrown when the HTTP status is between 500 and 599.
 */
package top.callalin.exception;

public final class ServerErrorException extends RuntimeException {
}
