/*
 * An IllegalStateException whose cause lives in a public field, set by the two-argument
 * constructor and returned by getCause.
 */
package app.core;

public final class CausedStateException extends IllegalStateException {

    public Throwable cause;

    @Override
    public final Throwable getCause() {
        return cause;
    }

    public CausedStateException(final String message) {
        super(message);
    }

    public CausedStateException(final String message, final Throwable t) {
        super(message);
        cause = t;
    }
}
