/*
 * Unchecked exception that carries another throwable as its cause, or no cause.
 */
package top.callalin.exception;

public final class WrappedException extends RuntimeException {

    public WrappedException() {
    }

    public WrappedException(Throwable t) {
        super(t);
    }
}
