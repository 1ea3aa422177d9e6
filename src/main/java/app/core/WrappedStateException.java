/*
 * An IllegalStateException that keeps its cause in its own field and returns it from getCause,
 * instead of the superclass cause.
 */
package app.core;

public final class WrappedStateException extends IllegalStateException {
    public Throwable cause;

    public WrappedStateException(String message, Throwable cause) {
        super(message);

        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
