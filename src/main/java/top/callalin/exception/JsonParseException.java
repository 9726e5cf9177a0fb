/*
 * Unchecked wrapper for a body that is not the expected JSON envelope.
 */
package top.callalin.exception;

public final class JsonParseException extends RuntimeException {

    public JsonParseException() {
    }

    public JsonParseException(Throwable t) {
        super(t);
    }
}
