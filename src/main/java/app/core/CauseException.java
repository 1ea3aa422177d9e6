/*
 * Exception whose getCause returns the public cause field, which stays null unless assigned.
 */
package app.core;

public class CauseException extends Exception {
    public Throwable cause;

    public CauseException(String str) {
        super(str);
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
