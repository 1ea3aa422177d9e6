package app.core;

/**
 * An unchecked error of the XML and font writers, with a message or the failure that caused it.
 */
public class FontException extends RuntimeException {
    public FontException(String message) {
        super(message);
    }

    public FontException(Throwable cause) {
        super(cause);
    }
}
