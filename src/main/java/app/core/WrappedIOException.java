/*
 * IOException that keeps the given cause in its own field, not in the base class, and returns it
 * from getCause.
 */
package app.core;

import java.io.IOException;

public final class WrappedIOException extends IOException {

    public Throwable cause;

    public WrappedIOException(String message, Throwable cause) {
        super(message);

        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
      return cause;
    }
}
