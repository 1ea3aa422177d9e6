/*
 * Checked exception whose message is fixed, taken from a wrapped exception, or fetched with
 * Messages.lookup and filled in by MessageFormat with the given parameters.
 */
package app.core;

import java.io.PrintStream;
import java.text.MessageFormat;

public class MessageException extends Exception {
    public MessageException() {
        super("Missing message string");
    }

    /**
     * Reuses the cause's message, so ex must be non-null.
     */
    public MessageException(Exception ex) {
        super(ex.getMessage(), ex);
    }

    public MessageException(Exception ex, String msg, Object[] params) {
        super(MessageFormat.format(Messages.lookup(msg), params), ex);
    }

    public MessageException(String msg, Object[] params) {
        super(MessageFormat.format(Messages.lookup(msg), params));
    }

    @Override // java.lang.Throwable
    public void printStackTrace() {
        PrintStream s = System.err;
        synchronized (s) {
            super.printStackTrace(System.err);
        }
    }

    @Override // java.lang.Throwable
    public String toString() {
        String s = getClass().getName();
        String message = super.getLocalizedMessage();
        if (message != null) {
            s = s + ": " + message;
        }
        if (super.getCause() == null) {
            return s;
        }
        return s + "\nOriginal Exception was " + super.getCause().toString();
    }
}
