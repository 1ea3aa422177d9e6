/*
 * An unchecked IllegalStateException subtype that carries only a message.
 */
package app.render;

public final class MimeHeadingException extends IllegalStateException {
    public MimeHeadingException(String message) {
        super(message);
    }
}
